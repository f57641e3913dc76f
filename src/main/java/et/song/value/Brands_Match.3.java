package et.song.value;

// Fan brand entries ("name:number"), grouped by the initial letter of the brand name.
public final class Brands_Match {

	/**
	 * The row index is the letter's place in the alphabet, A=1 through Z=26, so row 0 stays empty.
	 * Letters with no brands (N, O, U, V) keep empty rows so the later letters stay at their
	 * index. Each entry holds exactly one colon, just before the number.
	 */
	public static String[][] fan  = { {}, {"艾美特(Emmett):25", "奥德尔(Odell):10", "奥克斯(Aux):10", "澳柯玛(Aucma):17"}, 
		{"柏力(BaiLi):8",}, {"灿坤(Tsann):16", "长城(Changcheng):27", "朝荣(ChaoRong):9", "创美(Thecreationofbeauty):10"}, {"谛尔(Dier):12", "多丽(Dolly):18"}, {"ELT(ELT):10"}, 
		{"方格(Square):8", "方钻(Drill):6", "富士宝(Fusibo):19"}, {"格力(Gree):35"}, {"海尔(Haier):20", "华宝(HuaBao):24", "华生(HuaSheng):28"}, {"IMASU(IMASU):6"}, 
		{"金羚(Jinling):12", "金世康(JinShikang):9", "金松(JinSong):8", "九和宏盛(NineandHongsheng):10", "居优乐(Ine):9"}, {"KDK(KDK):19", "康佳(Konka):6", "科龙(Kelon):28"}, 
		{"Lasko(Lasko):12", "乐迪(Natridy/LeDi):10", "丽精(LiJing):21", "联创(Linkage):22", "龙昇(LongSheng):8", "龙晟(LongSheng):11", "骆驼(Camel):24"}, 
		{"MILUX(MILUX):8", "美的(Midea):38", "美蒂思(Meidisi):11"}, {}, {}, {"拍力(Takeforce):18"}, {"其它(Other):148", "全部(All):148"}, 
		{"荣事达(Rongshida):16", "容声(RonShen):11"}, {"赛亿(Milliontournament):8", "桑普(Samp):16", "山湖(Lake):7", "时丰(Shifeng):28", 
		"丝雨(Drizzle):28", "松下(Panasonic):16"}, {"TCL(TCL):11", "泰瑞(Terry):2", "天马(Tianma):2"}, {}, {}, {"万宝(Wanbao):17"}, 
		{"夏普(SHARP):28", "先铎(FirstDuo):18", "先锋(Pioneer):11", "小天鹅(LittleSwan):22", "小象(Thebabyelephant):10", "小行星(Asteroid):21", "新的(Xinde):22", "新飞(Xinfei):19"}, 
		{"亚摩斯(Amos):10", "扬子(TheYangtze):9", "杨子(YangZi):2", "永生(Eternallife):33", "远东(TheFarEast):11"}, 
		{"中联(Vanda):32","钻石(Diamond):22"}
	};	
}
