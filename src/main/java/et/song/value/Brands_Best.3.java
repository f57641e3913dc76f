package et.song.value;

/**
 * Fan brand table indexed by letter, with row 0 empty and rows 1 to 26 for A to Z. Empty rows for
 * N, O, U and V keep later indexes aligned. Each entry is "name(label):count", and the Q row also
 * holds Other and All.
 */
public final class Brands_Best {

    /** out:amount | and Key-Value  */

    public static String fan[][] =
{
{},
{"艾美特(Emmett):25","奥德尔(Odell):10","奥克斯(Aux):10","澳柯玛(Aucma):17",},	//A
{"柏力(BaiLi):8",},	//B
{"灿坤(Tsann):16","长城(Changcheng):27","朝荣(ChaoRong):9","创美(Thecreationofbeauty):10",},	//C
{"谛尔(Dier):12","多丽(Dolly):18",},	//D
{"ELT(ELT):10",},	//E
{"方格(Square):8","方钻(Drill):6","富士宝(Fusibo):19",},	//F
{"格力(Gree):35",},	//G
{"海尔(Haier):20","华宝(HuaBao):24","华生(HuaSheng):28",},	//H
{"IMASU(IMASU):6",},	//I
{"金羚(Jinling):12","金世康(JinShikang):9","金松(JinSong):8","九和宏盛(NineandHongsheng):10","居优乐(Ine):9",},	//J
{"KDK(KDK):19","康佳(Konka):6","科龙(Kelon):28",},	//K
{"Lasko(Lasko):12","乐迪(Natridy/LeDi):10","丽精(LiJing):21","联创(Linkage):22","龙昇(LongSheng):8","龙晟(LongSheng):11","骆驼(Camel):24",},	//L
{"MILUX(MILUX):8","美的(Midea):38","美蒂思(Meidisi):11",},	//M
{},	//N
{},	//O
{"拍力(Takeforce):18",},	//P
{"其它(Other):148","全部(All):148",},	//Q,ALL
{"荣事达(Rongshida):16","容声(RonShen):11",},	//R
{"赛亿(Milliontournament):8","桑普(Samp):16","山湖(Lake):7","时丰(Shifeng):28","丝雨(Drizzle):28","松下(Panasonic):16",},	//S
{"TCL(TCL):11","泰瑞(Terry):2","天马(Tianma):2",},	//T
{},	//U
{},	//V
{"万宝(Wanbao):17",},	//W
{"夏普(SHARP):28","先铎(FirstDuo):18","先锋(Pioneer):11","小天鹅(LittleSwan):22","小象(Thebabyelephant):10","小行星(Asteroid):21","新的(Xinde):22","新飞(Xinfei):19",},	//X
{"亚摩斯(Amos):10","扬子(TheYangtze):9","杨子(YangZi):2","永生(Eternallife):33","远东(TheFarEast):11",},	//Y
{"中联(Vanda):32","钻石(Diamond):22",},	//Z
};

}
