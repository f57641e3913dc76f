package et.song.value;

/**
 * Air-conditioner brand table.
 * 空调品牌匹配表。
 *
 */
public final class Brands_Match {

    /**
     * Brands grouped by initial letter (index 0 empty, then A to Z); each entry is "name(English):code".
     */
    public static String[][] air = new String[][]{
            {}, new String[]{
            "Akuma(Akuma):78", "Amcor(Amcor):112",
            "艾尔泰克(AIRTEK):24", "艾普顿(APTON):126",
            "奥克斯(AUX):123", "澳柯玛(Aucma):78",},
            new String[]{
            "百合(Lily):291", "阪神(Kobe):825",
            "宝立创(polytron):39", "保利通(PolyTong):58",
            "北极星(NorthStar):55", "波卡尔(Pokal):24",
            "博世(BOSCH):56",},
            new String[]{
            "ClimaSmart(ClimaSmart):54",
            "长府(LongFu):831", "长虹(Changhong):112",
            "长岭(Changling):78", "春兰(Chunlan):71",},
            new String[]{
            "大岛(BigIsland):54", "大金(Daikin):116",
            "大同(DaTong):129", "大同公司(Datongcompany):74",
            "大宇(Daewoo):291", "丹比(Danby):54",
            "蒂雅克(Teac):68", "东宝(Toho):25",
            "东洋(TOYO):72", "东佑达(SakaDongwooda):831",
            "东元(DongYuan):48", "东元2(DongYuan):126",
            "东芝(Toshiba):58", "东芝2(Toshiba):97",},
            new String[]{
            "二凌(TwoLing):114",},
            new String[]{
            "飞歌(Song):74", "飞科(Flyco):831",
            "飞鹿(Deerfly):831", "丰臣(Toyotomi):58",
            "丰泽(Fortress):74", "福奈(Funai):68",
            "富士通(Fujitsu):40",},
            new String[]{
            "高路华(Gaoluhua):22",
            "高士达(Goldstar):40", "歌林(SongLin):831",
            "格兰仕(Glanz):118", "格力(Gree):126",
            "格威尔(Gwell):66", "古桥(Theancientbridge):68",
            "冠远(Clarent):291", "麦克维尔(McQuay):27",
            "广镁(Komeco):73",},
            new String[]{
            "海尔(Haier):123", "海信(Hisense):80",
            "汉普顿(Hampton):40", "禾联(Helian):831",
            "贺曼(Herman):65", "华宝(Warburg):115",
            "华凌(Hualing):34", "华美(Huamei):14",
            "华为(Huawei):101", "幻想曲(Fantasia):40",
            "皇冠(Ancrown):74", "汇丰(HSBC):21",
            "惠而浦(Whirlpool):22", "惠康(Wellcome):82",},
            new String[]{
    }, new String[]{
            "基奥瓦(Kiowa):73", "吉菜瑞(JiCairui):40",
            "吉普生(JiPusheng):25", "金北京(JinBeijing):13",},
            new String[]{
            "开利(Carrier):35", "康拜恩(KangBaien):112",
            "康佳(Konka):831", "科朗(Colones):291",
            "科龙(Kelon):112", "可乐娜(Corona):56",},
            new String[]{
            "LG(LG):65", "LGWhisen(Whisen):65",
            "蓝波(BlueWave):29", "蓝光(Blueway):150",
            "蓝星(LAN-STAR):72", "乐华(Leroy):42",
            "乐声(Soundofmusic):80", "乐士(Cross):66",
            "乐信(Leletter):83", "雷诺士(Lennox):85",
            "立荣(Uni-Air):73", "利凯尔(Likel):79",
            "良峰(LiangFeng):77", "凌宝(LingBao):73",},
            new String[]{
            "MDV(MDV):73", "瑰都细斯(Rosearefine):126",
            "美的(Midea):63", "美歌(BelCanto):123",
            "米勒(Miller):73",},
            new String[]{
            "内田(Uchida):56", "南风(Southwind):291",},
            new String[]{
            "欧\u9534(Oak):123", "欧珍宝(OuZhenbao):40",},
            new String[]{
            "拍得丽(Premier):73",
            "普腾(Proton):74",},
            new String[]{
            "其它品牌(Otherbrands):831",
            "庆元(QingYuan):73", "全部(ALL):831",
            "群达(Kunda):291",},
            new String[]{
            "日高(NIKKO):65", "日立(Hitachi):89",
            "日新(Thenew):70",},
            new String[]{
            "SimpLlcrty(SimpLlcrty):291",
            "三垦(sanken):32", "三凌(Ling):91",
            "三菱(Ling):91", "三菱电机(MITSUBISHImotor):114",
            "三菱重工(MITSUBISHIheavy):157", "三星(Samsung):124",
            "三洋(Sanyo):129", "三钻(Threedrill):112",
            "上凌(Lingon):21", "尚纳斯(StillJonas):64",
            "声宝(Sampo):40", "胜风1(Shengfeng):73",
            "胜风2(Shengfeng):291", "首华(China):831",
            "舒适艾尔(ComfortEyre):40", "数源(Soyea):157",
            "帅康(Sacon):72", "双鹿(Shuanglu):157",
            "松下(Panasonic):83", "松下早期(National):126",
            "索尼埃(Sonia):73",},
            new String[]{
            "TCL(TCL):68", "塔迪兰(Tadiran):73",
            "泰国(Thailand):291", "特灵(Trane):831",
            "天鹅(Swan):68", "天元(Tianyuan):21",
            "田源(TianYuan):28", "通用(General):40",
            "通用电器(GE):72",},
            new String[]{},
            new String[]{},
            new String[]{
            "万宝(WANBAO):14", "万家乐(Macro):112",
            "万士益(WanShiyi):74", "万事益(Wanshiyi):26",
            "威力(Might):25", "维友康(WeiYoukang):73",},
            new String[]{
            "西尔斯(Sears):40", "西屋(Westinghouse):74",
            "熙尔楷模(XiErmodel):40", "夏普(SHARP):80",
            "先科(Yushchenko):291", "现代(Modern):63",
            "小三星(SmallSamsung):30", "小天鹅(LittleSwan):73",
            "小鸭(Duckling):830", "新飞(Freenet):291",
            "新格(NewLattice):40", "新科(Shinco):69",
            "新乐(Xinle):66", "新诺(NewConnaught):129",
            "信兴乐信(Rasonic):68", "熊猫(Panda):29",
            "雪花(Snow):124",},
            new String[]{
            "亚马逊(Yamatsu):118", "扬子(Yangzi):23",
            "阳光(Sunshine):73", "伊莱克斯(Electrolux):98",
            "以莱特(Electra):68", "樱花(YINGHUA):17",
            "迎燕(YingYan):27", "永安(Yongan):91",
            "宇电(Yudian):76", "玉兔(Rabbit):27",
            "约克(York):28", "月兔(MoonRabbit):91",
            "云雅(Winia):831",},
            new String[]{
            "扎米尔(Zamir):73", "镇堡(ZHENBAO):11",
            "志高(Chigo):88",},
    };
}
