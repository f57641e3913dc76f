package et.song.value;

/**
 * Brand lists for projectors and IPTV boxes, grouped by initial letter.
 * Each entry has the form "name(English name):number".
 */
public final class Brands_Match
{
	/**
	 * Row n holds the brands for the nth letter of the alphabet (A = 1, Z = 26), so the outer
	 * array has 27 rows and row 0 is always empty. Letters with no brand still keep an empty row,
	 * for example rows 9, 21 and 22 here. Removing one would shift every later letter by one row.
	 * For example, "Sony(Sony):24" sits in row 19, which is S. In each entry, only the text after
	 * the last colon is the number: "Ask(Ask):16" splits into the name "Ask", the English name
	 * "Ask" and the number 16. Not every entry has the parenthesised part, as in the one ending
	 * ":111" in row 17, so parsing must not depend on it. Numbers are not unique keys: many brands
	 * share 20, and two entries share 111.
	 */
	public static String[][] pjt = new String[][] {
		new String[0],
		new String[] { "Ampro(Ampro):20", "Ask(Ask):16", "\u827e\u8def\u6469(AiLumo):16", "\u7231\u666e\u751f(Epson):20", "\u7231\u5176(Aiqi):15", "\u5965\u6797\u5df4\u65af(OLYMPUS):21", "\u5965\u56fe\u7801(Optoma):19", "\u5965\u5f71\u666e(AustrianshadowPu):7" },
		new String[] { "\u5df4\u53ef(Barco):16", "\u5b9d\u5f97\u4e3d(BaoDeli):20", "\u5b9d\u6765\u7279(Borate):5", "\u5b9d\u4e3d\u83b1(ThePolaroid):24", "\u5b9d\u5229\u901a(POLYCOM):20", "\u5b9d\u65bd\u739b(BaoShima):21" },
		new String[] { "Cinesholm(Cinesholm):20", "CineVersum(CineVersum):5", "CTX(CTX):20", "\u6668\u661f(Morningstar):26", "\u521b\u8363(Innovation):16", "\u521b\u7ef4(SKYWORTH):5" },
		new String[] { "Davis(Davis):16", "Dwin(Dwin):5", "\u6234\u5c14(Dell):13", "\u4e1c\u829d(Toshiba):19" },
		new String[] { "Electrohome(Electrohome):7" },
		new String[] { "\u65b9\u6b63(Fangzheng):20", "\u98de\u5229\u6d66(Philips):21", "\u98de\u8def\u8fbe(FeiLuda):7", "\u5bcc\u53ef\u89c6(InFocus):21", "\u5bcc\u58eb\u901a(Fujitsu):22" },
		new String[] { "\u54e5\u89c6(Brotheras):20", "\u683c\u5f71(Thepriceimpact):6", "\u54c8\u66fc\u5361\u987f(HarmanKardon):18" },
		new String[] { "Hughes(Hughes):6", "\u5b8f\u57fa(Acer):15", "\u534e\u67cf(HuaBai):22", "\u534e\u7855(Asus):7", "\u73af\u5f71(Ringshadows):20", "\u60e0\u666e(HP):16" },
		new String[0],
		new String[] { "\u4f73\u53ef\u89c6(Goodvisual):16", "\u4f73\u80fd(Canon):21", "\u6377\u5a01(Gateway):6" },
		new String[] { "\u5361\u897f\u6b27(Casio):5", "\u79d1\u89c6(Christie):7", "\u9177\u4e50\u89c6(Coolmusic):11" },
		new String[] { "LG(LG):18", "\u6717\u66fc(Langman):20", "\u96f7\u514b\u8d5b\u6069(Rickshine):20", "\u4e3d\u8baf(Vivitek):7", "\u8054\u60f3(Lenovo):24" },
		new String[] { "\u9a6c\u5170\u58eb(MARANTZ):26", "\u9ea6\u666f\u56fe(MaiJingtu):15", "\u7f8e\u683c(Mag):10", "\u660e\u57fa(BenQ):17", "\u7ebd\u66fc(Newman):21" },
		new String[] { "NEC(NEC):20", "nView(NView):7" },
		new String[] { "\u6b27\u827e\u65af(Auas):26", "\u6b27\u6d3e(Optima):21" },
		new String[] { "\u62cd\u5f97\u4e3d(PREMIER):19", "\u5e73\u8fbe(Pinda):5", "\u666e\u4e50\u58eb(Plus):5" },
		new String[] { "Quasar(Quasar):5", "\u5176\u5b83\u54c1\u724c:111", "\u5168\u90e8(All):111" },
		new String[] { "RCA(RCA):16", "Runco(Runco):26", "\u65e5\u7acb(Hitachi):20", "\u745e\u8bda(RuiCheng):19", "\u777f\u4fa0(RuiXia):16" },
		new String[] { "Smart(Smart):10", "some(some):17", "\u8428\u57fa\u59c6(Sagem):25", "\u8d5b\u666e\u7279(Seibt):21", "\u4e09\u83f1(Mitsubishi):19", "\u4e09\u661f(Samsung):8", "\u4e09\u6d0b(Sanyo):19", "\u80dc\u5229(Thevictory):21", "\u5723\u6b4c(Chant):21", "\u89c6\u4e3d(Shili):8", "\u6570\u5b57\u6295\u5f71(Digitalprojection):20", "\u677e\u4e0b(Panasonic):30", "\u7d22\u5c3c(Sony):24" },
		new String[] { "Telex(Telex):10", "\u56fe\u7f8e\u65f6\u4ee3(Byage):7" },
		new String[0],
		new String[0],
		new String[] { "Watch(Watch):20", "WolfVision(WolfVision):9", "\u6c83\u5c14\u89c6(WalMartconsidered):9" },
		new String[] { "\u590f\u666e(Sharp):18", "\u5148\u5cf0(Pioneer):25", "\u5c0f\u5149\u5b66(Smalloptical):7", "\u65b0\u97f3\u6d3e(Thenewmusiccamp):20", "\u5174\u5149\u70ac(XingGuangJu):16" },
		new String[] { "\u96c5\u9a6c\u54c8(Yamaha):20", "\u96c5\u56fe(ACTO):5", "\u4f18\u4e3d\u53ef(Youlike):6", "\u4f18\u6d3e(ViewSonic):23", "\u53cb\u5229\u7535(Uniden):7" },
		new String[] { "Zenith(Zenith):21", "\u4e2d\u5b9d(Zhongbao):42", "\u4e2d\u5149\u5b66(Inoptics):5", "\u5468\u89c6\u5b9d(ZhouShibao):21" },
	};
	
	public static String[][] iptv = new String[][] {
		new String[0],
		new String[] { "\u827e\u666e\u5bbd\u5e26(AIPbroadband):2", "\u827e\u89c6\u59bb(AIasawife):3", "\u7231\u5947\u827a(IDGArts):6", "\u5965\u6797\u4e39\u987f(Orientalmeal):6" },
		new String[] { "\u767e\u5ea6(Baidu):6", "\u767e\u5ea6(Baidu):6", "\u8d1d\u7279\u65af(Bates):6", "\u8fb9\u950b(Awinger):6", "\u51b0\u5c0a(Icestatue):4" },
		new String[] { "\u957f\u8679(Changhong):6", "\u7545\u5ba2(ChangKe):2", "\u521b\u7ef4(SKYWORTH):6", "\u521b\u7ef4\u5927\u9ea6(SKYWORTHbarley):6" },
		new String[] { "\u5927\u4e9a(Daya):3", "\u8fea\u4f18\u7f8e\u7279(Dibeautifulspecial):2", "\u8fea\u4f18\u7f8e\u7279(Dibeautifulspecial):2", "\u7b2c\u4e94\u5143\u7d20(Thefifthelement):6" },
		new String[0],
		new String[] { "FireTV(FireTV):7", "\u98de\u770b(Flytosee):6", "\u98de\u5229\u6d66(PHILPS):5", "\u70fd\u706b(beacon):5" },
		new String[] { "\u4f9b\u89c6\u5b9d(Forspot):2" },
		new String[] { "\u6d77\u5c14(Haier):5", "\u6d77\u7f8e\u8fea(Seadi):2", "\u6d77\u4fe1(Hisense):6", "\u597d\u661f(Goodstar):2", "\u7ea2\u5bcc\u58eb(RedFuji):7", "\u534e\u4e3a(Huawei):12" },
		new String[0],
		new String[] { "JAV(JAV):3", "\u5609\u89c6\u4e3d(ScarlettShili):3", "\u5609\u89c6\u4e3d(ScarlettShili):3", "\u6770\u79d1(Jieke):3", "\u91d1\u4e9a(JinYa):6", "\u91d1\u8fd0(KimYun):6", "\u52b2\u9738\u738b(Jinoverlord):2", "\u7cbe\u5178(Classic):2" },
		new String[] { "\u5f00\u535a\u5c14(Kaibor):9", "\u5eb7\u4f73(Konka):2", "\u79d1\u8f6f(Departmentofsoft):2", "\u9177\u4e50\u89c6(Coolmusic):5" },
		new String[] { "\u6717\u76db\u6cf0(LangShengtai):6", "\u4e50\u5149(Musiclight):6", "\u4e50\u89c6(Letv):7", "\u4e50\u89c6(Letv):7", "\u7075\u4e91(LingYun):2" },
		new String[] { "\u8fc8\u4e50(Maile):3", "\u7f8e\u5982\u753b(Picture):3" },
		new String[] { "\u8bfa\u6e05(ThepromiseofQingDynasty):2" },
		new String[] { "\u6b27\u5bb6\u7f8e(OuJiamei):6" },
		new String[] { "PPBOX(PPBOX):2" },
		new String[] { "\u5176\u5b83\u54c1\u724c(Otherbrands):64", "\u5947\u827a\u5b9d(Fantasticarttreasure):2", "\u5168\u90e8(All):64" },
		new String[] { "\u745e\u67cf(Ribb):2", "\u745e\u73c0(Naperville):6" },
		new String[] { "\u4e09\u661f(Samsung):8", "\u89c6\u7f8e(AstheUnitedStates):2", "\u65af\u8fbe\u5eb7(UTS):2", "\u71e7\u77f3(Flint):2" },
		new String[] { "TPmini(TPmini):6", "\u6cf0\u6377(TaiJie):6", "\u7cd6\u8c46(Beans):6", "\u5929\u654f(Moons):3", "\u540c\u6d32(states):8", "\u62d3\u666e\u8d5b\u7279(TuopuDorset):2" },
		new String[0],
		new String[0],
		new String[] { "\u5b8c\u7f8e\u661f\u7a7a(Perfectstarrysky):2", "\u5fae\u661f\u89c6\u9053(MSIvisualpath):6", "\u6211\u64ad(Iplant):2" },
		new String[] { "\u590f\u65b0(Amoi):2", "\u5148\u79d1(SAST):2", "\u5c0f\u7c73(Millet):6" },
		new String[] { "\u4e00\u5929\u4e50(ATinLok):3", "\u6c82\u661f(YiXing):2", "\u5fc6\u5178(Ider):3", "\u5fc6\u5178:4", "\u82f1\u83f2\u514b(Inphic):4", "\u82f1\u83f2\u514b(Inphic):4", "\u83b9\u8f89(YingHui):6", "\u4f18\u5fb7\u4fe1(OptimalDickson):2" },
		new String[] { "\u4e2d\u5174(ZTE):10" },
	};
	
}
