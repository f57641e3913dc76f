/*
 * Integer result codes used as Message what values; Register's handler switches on 100 to 103. The
 * numbers are grouped but not consecutive, and no two constants share a value, so any of them can
 * appear together as case labels in one switch. A sender and every switch reading these codes must
 * agree on each value, so renumbering one changes which case runs. The sub-account codes are
 * declared out of numeric order (66 before 65), and ADDSUBACCOUNTFULL at 1057 is the only value
 * above 105.
 */
package com.belvenix.gesture;

/**
 * Holds only static final ints. Being compile-time constants, they are copied into the classes
 * that use them, so those classes must be recompiled after a value changes.
 */
public class ResponseCode {

	/**
	 * 学习成功
	 */
	public static final int STUDYSUCCESS = 1;
	
	/**
	 * 学习失败
	 */
	public static final int STUDYFAIL = 2;
	
	/**
	 * 操作成功
	 */
	public static final int OPTIONSUCCESS = 3;
	
	/**
	 * 操作失败
	 */
	public static final int OPTIONFAIL = 4;
	
	/**
	 * 添加自定义按钮成功
	 */
	public static final int ADDCUSTOMBTNSUCCESS = 5;
	
	/**
	 * 添加自定义按钮失败
	 */
	public static final int ADDCUSTOMBTNFAIL = 6;
	
	/**
	 * 修改自定义按钮成功
	 */
	public static final int UPDATECUSTOMBTNSUCCESS = 7;
	
	/**
	 * 修改自定义按钮失败
	 */
	public static final int UPDATECUSTOMBTNFAIL = 8;
	
	/**
	 * 删除自定义按钮成功 
	 */
	public static final int DELETECUSTOMBTNSUCCESS = 9;
	
	/**
	 * 删除自定义按钮失败
	 */
	public static final int DELETECUSTOMBTNFAIL = 16;
	
	/**
	 * 界面失去焦点标识
	 */
	public static final int BLURFLAG = 17;
	
	/**
	 * 自定义按钮长按
	 */
	public static final int CUSTOMLONGCLICK = 18;
	
	/**
	 * 添加自定义按钮的键值库成功
	 */
	public static final int ADDCUSTOMKEYSUCCESS = 19;
	
	/**
	 * 添加自定义按钮的键值库失败
	 */
	public static final int ADDCUSTOMKEYFAIL = 20;
	
	/**
	 * 修改自定义按钮的键值库成功
	 */
	public static final int UPDATECUSTOMKEYSUCCESS = 21;
	
	/**
	 * 修改自定义按钮的键值库失败
	 */
	public static final int UPDATECUSTOMKEYFAIL = 22;
	
	/**
	 * 添加设备成功
	 */
	public static final int ADDDEVICESUCCESS = 23;
	
	/**
	 * 添加设备失败
	 */
	public static final int ADDDEVICEFAIL = 24;
	
	/**
	 * 添加情景模式成功 
	 */
	public static final int ADDSENCESUCCESS = 25;
	
	/**
	 * Failure code paired with ADDSENCESUCCESS. It is 32, not 26, so a failure code cannot be
	 * found by adding one to its success code.
	 */
	public static final int ADDSENCEFAIL = 32;
	
	/**
	 * Network failure code 33 sits inside the 32 to 41 block alongside the scene, search, control
	 * and feedback results.
	 */
	public static final int NETWORKERROR = 33;
	
	/**
	 * GETSENCESUCCESS and GETSENCEFAIL are 104 and 105, above the registration codes 100 to 103,
	 * though they are listed before them.
	 */
	public static final int GETSENCESUCCESS = 104;
	
	public static final int GETSENCEFAIL = 105;
	
	/**
	 * The UPDSENCE success and failure codes are 34 and 35, consecutive unlike the add pair 25 and
	 * 32.
	 */
	public static final int UPDSENCESUCCESS = 34;
	
	public static final int UPDSENCEFAIL = 35;
	
	/**
	 * SEARCHSUCCESS and SEARCHFAIL, 36 and 37, keep the success-then-fail order used by the 38 to
	 * 41 pairs below.
	 */
	public static final int SEARCHSUCCESS = 36;
	
	public static final int SEARCHFAIL = 37;
	
	public static final int ADDCONTROLSUCCESS = 38;
	
	public static final int ADDCONTROLFAIL = 39;
	
	public static final int FEEDBACKSUCCESS = 40;
	
	/**
	 * FEEDBACKSUCCESS 40 and FEEDBACKFAIL 41 close the 32 to 41 block; the next group begins at
	 * 48.
	 */
	public static final int FEEDBACKFAIL = 41;
	/**
	 * 更改个人信息成功
	 */
	public static final int UPDATEMESSAGESUCCESS = 48;
	/**
	 * 更改手机号码失败</p>
	 */
	public static final int UPDATEMESSAGEPHONEFAIL = 49;
	/**
	 * 更改邮箱失败</p>
	 */
	public static final int UPDATEMESSAGEEMAILFAIL = 50;
	
	/**
	 * 更改个人信息失败
	 */
	public static final int UPDATEMESSAGEFAIL = 51;

	/**检查号码成功<p>*/
	public static final int CHECKACCOUNTSUCCESS = 52;
	/**检查号码失败<p>*/
	public static final int CHECKACCOUNTFAIL = 53;
	/**修改登录密码成功<p>*/
	public static final int UPDATEPASSSUCCESS = 54;
	/**修改登录密码失败<p>*/
	public static final int UPDATEPASSFAIL = 55;
	/**修改子账号密码成功<p>*/
	public static final int UPDATESUBPASSSUCCESS = 56;
	/**修改子账号密码失败<p>*/
	public static final int UPDATESUBPASSFAIL = 57;
	
	/**删除设备成功*/
	public static final int DELETEDEVICESUCCESS = 80;
	
	/**删除设备失败*/
	public static final int DELETEDEVICEFAIL = 81;
	
	/**场景列表中获取传感器数据成功*/
	public static final int GETSENORDATASUCCESS = 82;
	
	/**场景列表中获取传感器数据失败*/
	public static final int GETSENORDATAFAIL = 83;
	
	/**获取当前数据成功*/
	public static final int GETCURRENTDATASUCCESS = 84;
	
	/**获取当前数据失败*/
	public static final int GETCURRENTDATAFAIL = 85;
	
	/**删除情景模式成功*/
	public static final int DELETESENCESUCCESS = 86;
	
	/**删除情景模式失败*/
	public static final int DELETESENCEFAIL = 87;
	
	/**检测到连接主机在线*/
	public static final int CHECKHOSTONLINE = 88;
	
	/**检测到连接主机不在线*/
	public static final int CHECKHOSTOFFLINE = 89;
	
	/**添加子账号成功*/
	public static final int ADDSUBACCOUNTSUCCESS = 64;
	
	/**添加子账号失败*/
	public static final int ADDSUBACCOUNTFAIL = 66;
	
	/**添加子账号名称已存在*/
	public static final int ADDSUBACCOUNTNAMEFAIL = 65;
	
	/**添加子账号父账号找不到*/
	public static final int ADDSUBACCOUNTNOFINDPARENT = 67;
	
	/**添加子账号超过上限*/
	public static final int ADDSUBACCOUNTFULL = 1057;
	
	/**删除子账号成功*/
	public static final int DELETESUBSUCCESS = 96;
	
	/**删除子账号失败*/
	public static final int DELETESUBFAIL = 97;

	/**检测Sunpass账号成功*/
	public static final int CHECKSUNPASSSUCCESS = 98;
	
	/**检测Sunpass账号失败*/
	public static final int CHECKSUNPASSFAIL = 99;
	
	/**删除区域成功*/
	public static final int DELETEAREASUCCESS = 70;
	
	/**删除区域失败*/
	public static final int DELETEAREAFAIL = 71;
	
	/**修改区域名称成功*/
	public static final int MODIFYAREANAMESUCCESS = 68;
	
	/**修改区域名称失败*/
	public static final int MODIFYAREANAMEFAIL = 69;
	
	/**修改设备名称成功*/
	public static final int MODIFYDEVICENAMESUCCESS = 72;
	
	/**修改设备名称失败*/
	public static final int MODIFYDEVICENAMEFAIL = 73;
	
	/**注册成功*/
	public static final int REGISTERSUCCESS = 102;
	
	/**注册失败*/
	public static final int REGISTERFAIL = 103;
	
	/**用户名存在*/
	public static final int USERNAMEHAVE = 100;
	
	/**手机号码存在*/
	public static final int PHONEHAVE = 101;
}
