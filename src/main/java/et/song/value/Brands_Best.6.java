package et.song.value;

/*
 * Static brand tables for projectors and IPTV.
 */
public final class Brands_Best{
 /**
  * Each row holds the brands whose name starts with one letter, and the row index is that letter's
  * place in the alphabet: row 1 is A, row 26 is Z, and row 0 is always empty, so the outer array
  * has 27 rows. Rows for letters with no brand (I, U, V here) stay as empty arrays, not null, so
  * they can be looped over without a check. Each entry reads "native(Latin):N", and N is the
  * integer after the last colon; "爱普生(Epson):20" gives 20. Some entries, such as "其它品牌:111", have
  * no parenthesised part, so a parser must not require one.
  */
 public static String[][] pjt =
	 {
		 new String[]
		 {
		 },
		 new String[]
		 {
			 "Ampro(Ampro):20",
			 "Ask(Ask):16",
			 "艾路摩(AiLumo):16",
			 "爱普生(Epson):20",
			 "爱其(Aiqi):15",
			 "奥林巴斯(OLYMPUS):21",
			 "奥图码(Optoma):19",
			 "奥影普(AustrianshadowPu):7",
		 },
		 new String[]
		 {
			 "巴可(Barco):16",
			 "宝得丽(BaoDeli):20",
			 "宝来特(Borate):5",
			 "宝丽莱(ThePolaroid):24",
			 "宝利通(POLYCOM):20",
			 "宝施玛(BaoShima):21",
		 },
		 new String[]
		 {
			 "Cinesholm(Cinesholm):20",
			 "CineVersum(CineVersum):5",
			 "CTX(CTX):20",
			 "晨星(Morningstar):26",
			 "创荣(Innovation):16",
			 "创维(SKYWORTH):5",
		 },
		 new String[]
		 {
			 "Davis(Davis):16",
			 "Dwin(Dwin):5",
			 "戴尔(Dell):13",
			 "东芝(Toshiba):19",
		 },
		 new String[]
		 {
			 "Electrohome(Electrohome):7",
		 },
		 new String[]
		 {
			 "方正(Fangzheng):20",
			 "飞利浦(Philips):21",
			 "飞路达(FeiLuda):7",
			 "富可视(InFocus):21",
			 "富士通(Fujitsu):22",
		 },
		 new String[]
		 {
			 "哥视(Brotheras):20",
			 "格影(Thepriceimpact):6",
			 "哈曼卡顿(HarmanKardon):18",
		 },
		 new String[]
		 {
			 "Hughes(Hughes):6",
			 "宏基(Acer):15",
			 "华柏(HuaBai):22",
			 "华硕(Asus):7",
			 "环影(Ringshadows):20",
			 "惠普(HP):16",
		 },
		 new String[]
		 {
		 },
		 new String[]
		 {
			 "佳可视(Goodvisual):16",
			 "佳能(Canon):21",
			 "捷威(Gateway):6",
		 },
		 new String[]
		 {
			 "卡西欧(Casio):5",
			 "科视(Christie):7",
			 "酷乐视(Coolmusic):11",
		 },
		 new String[]
		 {
			 "LG(LG):18",
			 "朗曼(Langman):20",
			 "雷克赛恩(Rickshine):20",
			 "丽讯(Vivitek):7",
			 "联想(Lenovo):24",
		 },
		 new String[]
		 {
			 "马兰士(MARANTZ):26",
			 "麦景图(MaiJingtu):15",
			 "美格(Mag):10",
			 "明基(BenQ):17",
			 "纽曼(Newman):21",
		 },
		 new String[]
		 {
			 "NEC(NEC):20",
			 "nView(NView):7",
		 },
		 new String[]
		 {
			 "欧艾斯(Auas):26",
			 "欧派(Optima):21",
		 },
		 new String[]
		 {
			 "拍得丽(PREMIER):19",
			 "平达(Pinda):5",
			 "普乐士(Plus):5",
		 },
		 new String[]
		 {
			 "Quasar(Quasar):5",
			 "其它品牌:111",
			 "全部(All):111",
		 },
		 new String[]
		 {
			 "RCA(RCA):16",
			 "Runco(Runco):26",
			 "日立(Hitachi):20",
			 "瑞诚(RuiCheng):19",
			 "睿侠(RuiXia):16",
		 },
		 new String[]
		 {
			 "Smart(Smart):10",
			 "some(some):17",
			 "萨基姆(Sagem):25",
			 "赛普特(Seibt):21",
			 "三菱(Mitsubishi):19",
			 "三星(Samsung):8",
			 "三洋(Sanyo):19",
			 "胜利(Thevictory):21",
			 "圣歌(Chant):21",
			 "视丽(Shili):8",
			 "数字投影(Digitalprojection):20",
			 "松下(Panasonic):30",
			 "索尼(Sony):24",
		 },
		 new String[]
		 {
			 "Telex(Telex):10",
			 "图美时代(Byage):7",
		 },
		 new String[]
		 {
		 },
		 new String[]
		 {
		 },
		 new String[]
		 {
			 "Watch(Watch):20",
			 "WolfVision(WolfVision):9",
			 "沃尔视(WalMartconsidered):9",
		 },
		 new String[]
		 {
			 "夏普(Sharp):18",
			 "先峰(Pioneer):25",
			 "小光学(Smalloptical):7",
			 "新音派(Thenewmusiccamp):20",
			 "兴光炬(XingGuangJu):16",
		 },
		 new String[]
		 {
			 "雅马哈(Yamaha):20",
			 "雅图(ACTO):5",
			 "优丽可(Youlike):6",
			 "优派(ViewSonic):23",
			 "友利电(Uniden):7",
		 },
		 new String[]
		 {
			 "Zenith(Zenith):21",
			 "中宝(Zhongbao):42",
			 "中光学(Inoptics):5",
			 "周视宝(ZhouShibao):21",
		 },
	 };
 /**
  * Same layout as pjt: 27 rows, row 0 always empty, and rows 1 to 26 for letters A to Z, with E,
  * I, U and V empty. The same string can appear twice in one row, as "百度(Baidu):6" and
  * "乐视(Letv):7" do, so code that reads a row must not assume its entries are unique. "忆典:4" has no
  * parenthesised part.
  */
 public static String[][] iptv =
	 {
		 new String[]
		 {
		 },
		 new String[]
		 {
			 "艾普宽带(AIPbroadband):2",
			 "艾视妻(AIasawife):3",
			 "爱奇艺(IDGArts):6",
			 "奥林丹顿(Orientalmeal):6",
		 },
		 new String[]
		 {
			 "百度(Baidu):6",
			 "百度(Baidu):6",
			 "贝特斯(Bates):6",
			 "边锋(Awinger):6",
			 "冰尊(Icestatue):4",
		 },
		 new String[]
		 {
			 "长虹(Changhong):6",
			 "畅客(ChangKe):2",
			 "创维(SKYWORTH):6",
			 "创维大麦(SKYWORTHbarley):6",
		 },
		 new String[]
		 {
			 "大亚(Daya):3",
			 "迪优美特(Dibeautifulspecial):2",
			 "迪优美特(Dibeautifulspecial):2",
			 "第五元素(Thefifthelement):6",
		 },
		 new String[]
		 {
		 },
		 new String[]
		 {
			 "FireTV(FireTV):7",
			 "飞看(Flytosee):6",
			 "飞利浦(PHILPS):5",
			 "烽火(beacon):5",
		 },
		 new String[]
		 {
			 "供视宝(Forspot):2",
		 },
		 new String[]
		 {
			 "海尔(Haier):5",
			 "海美迪(Seadi):2",
			 "海信(Hisense):6",
			 "好星(Goodstar):2",
			 "红富士(RedFuji):7",
			 "华为(Huawei):12",
		 },
		 new String[]
		 {
		 },
		 new String[]
		 {
			 "JAV(JAV):3",
			 "嘉视丽(ScarlettShili):3",
			 "嘉视丽(ScarlettShili):3",
			 "杰科(Jieke):3",
			 "金亚(JinYa):6",
			 "金运(KimYun):6",
			 "劲霸王(Jinoverlord):2",
			 "精典(Classic):2",
		 },
		 new String[]
		 {
			 "开博尔(Kaibor):9",
			 "康佳(Konka):2",
			 "科软(Departmentofsoft):2",
			 "酷乐视(Coolmusic):5",
		 },
		 new String[]
		 {
			 "朗盛泰(LangShengtai):6",
			 "乐光(Musiclight):6",
			 "乐视(Letv):7",
			 "乐视(Letv):7",
			 "灵云(LingYun):2",
		 },
		 new String[]
		 {
			 "迈乐(Maile):3",
			 "美如画(Picture):3",
		 },
		 new String[]
		 {
			 "诺清(ThepromiseofQingDynasty):2",
		 },
		 new String[]
		 {
			 "欧家美(OuJiamei):6",
		 },
		 new String[]
		 {
			 "PPBOX(PPBOX):2",
		 },
		 new String[]
		 {
			 "其它品牌(Otherbrands):64",
			 "奇艺宝(Fantasticarttreasure):2",
			 "全部(All):64",
		 },
		 new String[]
		 {
			 "瑞柏(Ribb):2",
			 "瑞珀(Naperville):6",
		 },
		 new String[]
		 {
			 "三星(Samsung):8",
			 "视美(AstheUnitedStates):2",
			 "斯达康(UTS):2",
			 "燧石(Flint):2",
		 },
		 new String[]
		 {
			 "TPmini(TPmini):6",
			 "泰捷(TaiJie):6",
			 "糖豆(Beans):6",
			 "天敏(Moons):3",
			 "同洲(states):8",
			 "拓普赛特(TuopuDorset):2",
		 },
		 new String[]
		 {
		 },
		 new String[]
		 {
		 },
		 new String[]
		 {
			 "完美星空(Perfectstarrysky):2",
			 "微星视道(MSIvisualpath):6",
			 "我播(Iplant):2",
		 },
		 new String[]
		 {
			 "夏新(Amoi):2",
			 "先科(SAST):2",
			 "小米(Millet):6",
		 },
		 new String[]
		 {
			 "一天乐(ATinLok):3",
			 "沂星(YiXing):2",
			 "忆典(Ider):3",
			 "忆典:4",
			 "英菲克(Inphic):4",
			 "英菲克(Inphic):4",
			 "莹辉(YingHui):6",
			 "优德信(OptimalDickson):2",
		 },
		 new String[]
		 {
			 "中兴(ZTE):10",
		 },
	 };
 }
