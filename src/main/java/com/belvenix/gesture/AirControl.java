/*
 * Runs an infrared air-conditioner remote screen, keeping the unit's state in static bytes for
 * power, temperature, wind speed, wind direction, auto swing, last key and mode. Each click that
 * issues a command updates that state and passes codenum to SendCmdPost. SendCmdPost has keyencode
 * pack the state and the codemap entry "codesecond" into a checksummed frame, then sends it as hex
 * through HttpInterface.sendoptioncmd with hostid and the user's credentials. setListener needs
 * the views bound by findViewById and ends by restoring the saved power and temperature; onPause
 * saves them to SharedPreferences. Send results reach handlerMessage and show as toasts.
 */
package com.belvenix.gesture;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.encode.ControlEncode;
import com.obnofen.swipelist.widget.CircularSeekBar;
import com.obnofen.swipelist.widget.DegreeCallback;
import com.obnofen.swipelist.widget.NoBgToast;
import com.nineoldandroids.view.ViewHelper;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.HashMap;

/** 红外空调 */
public class AirControl extends ControlAbstractActivity implements
		View.OnClickListener {
	/**
	 * Option tiles for the mode, wind speed and wind direction panels; initsetWidget enables or
	 * dims all of them together, and air_power stays out of that set so power can still be pressed
	 * while the unit is off.
	 */
	private RelativeLayout air_control_auto, air_control_hot, air_control_cold,
			air_control_dry, air_control_wind, air_winddirection_auto,
			air_winddirection_up, air_winddirection_middle,
			air_winddirection_down, air_wind_smail, air_wind_middle,
			air_wind_big, air_wind_auto, air_power;
	private TextView air_show_message;
	private Button air_control_wind_dirextion, air_control_module,
			air_control_wind_speed;
	private LinearLayout airbackground, optionlayout, windlayout,
			winddirectionlayout;// 模式、风向、风速
	private CircularSeekBar circularseekbar;
	/**
	 * The air-conditioner state fields are static, so they are shared by SetKey and keyencode and
	 * outlive any one screen; childOnCreate resets only mPower, and the rest keep the values from
	 * the last use.
	 */
	public static byte mPower = 0; // 电源键
	public static byte mTmp = 25; // 温度值
	public static byte mWindCount = 1; // 风速
	public static byte mWindDir = 2; // 风向
	public static byte mWindAutoDir = 1; // 自动摇头
	/**
	 * Code of the key the next frame reports: 1 power, 2 mode, 3 wind speed, 4 wind direction, 5
	 * auto swing, 6 temperature up, 7 temperature down.
	 */
	public static byte mKey = 1; // 键
	public static byte mMode = 1; // 模式
	private HttpInterface commonhttppost;
	private ControlEncode controlencode;
	/**
	 * hostid comes from the launching intent and is the device target of every send; code is
	 * cleared after each click that sends.
	 */
	private String code, hostid, sp_air_colname;
	private String air_control_module_0x01, air_control_module_0x02,
			air_control_module_0x03, air_control_module_0x04,
			air_control_module_0x05, air_control_wind_speed_0x01,
			air_control_wind_speed_0x02, air_control_wind_speed_0x03,
			air_control_wind_speed_0x04, air_control_wind_direction_0x01,
			air_control_wind_direction_0x02, air_control_wind_direction_0x03,
			air_wind_auto_str, air_wind_smail_str, air_wind_middle_str,
			air_wind_big_str, air_name_str;

	/**
	 * 红外手势控制数据集
	 */
	public static HashMap<String, String> codemap = new HashMap<String, String>();
	/**
	 * Set to nonzero by a onClick case that must transmit; the check after the switch sends one
	 * frame and resets it to 0.
	 */
	private int key = 0;
	/**
	 * Comes from codemap "codenum" and is parsed with Integer.parseInt on every send, so it must
	 * hold a decimal integer or the click throws NumberFormatException.
	 */
	private String codenum;
	/**
	 * Name of the SharedPreferences file that holds one "power|temperature" entry per
	 * Selector_Control value.
	 */
	private String sp_air_state = "AIR_STATE";

	/**
	 * Loads the display labels onClick shows; childOnCreate passes air_name_str to setHeadInfo, so
	 * that call depends on this having run first.
	 */
	@Override
	protected void childInitString() {
		super.childInitString();
		air_control_module_0x01 = getResources().getString(
				R.string.air_control_module_0x01);
		air_control_module_0x02 = getResources().getString(
				R.string.air_control_module_0x02);
		air_control_module_0x03 = getResources().getString(
				R.string.air_control_module_0x03);
		air_control_module_0x04 = getResources().getString(
				R.string.air_control_module_0x04);
		air_control_module_0x05 = getResources().getString(
				R.string.air_control_module_0x05);
		air_control_wind_speed_0x01 = getResources().getString(
				R.string.air_control_wind_speed_0x01);
		air_control_wind_speed_0x02 = getResources().getString(
				R.string.air_control_wind_speed_0x02);
		air_control_wind_speed_0x03 = getResources().getString(
				R.string.air_control_wind_speed_0x03);
		air_control_wind_speed_0x04 = getResources().getString(
				R.string.air_control_wind_speed_0x04);
		air_control_wind_speed_0x04 = getResources().getString(
				R.string.air_control_wind_speed_0x04);
		air_control_wind_direction_0x01 = getResources().getString(
				R.string.air_control_wind_direction_0x01);
		air_control_wind_direction_0x02 = getResources().getString(
				R.string.air_control_wind_direction_0x02);
		air_control_wind_direction_0x03 = getResources().getString(
				R.string.air_control_wind_direction_0x03);
		air_wind_smail_str = getResources().getString(R.string.air_wind_smail);
		air_wind_middle_str = getResources()
				.getString(R.string.air_wind_middle);
		air_wind_big_str = getResources().getString(R.string.air_wind_big);
		air_name_str = getResources().getString(R.string.air_name);
	}

	/**
	 * 当开启电源键传入true 关闭电源键传入false
	 * 
	 * @param mValue
	 */
	private void initsetWidget(boolean mValue, float mSeekBarValue) {
		air_control_auto.setEnabled(mValue);
		air_control_hot.setEnabled(mValue);
		air_control_cold.setEnabled(mValue);
		air_control_dry.setEnabled(mValue);
		air_control_wind.setEnabled(mValue);
		air_winddirection_auto.setEnabled(mValue);
		air_winddirection_up.setEnabled(mValue);
		air_winddirection_middle.setEnabled(mValue);
		air_winddirection_down.setEnabled(mValue);
		air_wind_auto.setEnabled(mValue);
		air_wind_smail.setEnabled(mValue);
		air_wind_middle.setEnabled(mValue);
		air_wind_big.setEnabled(mValue);
		circularseekbar.setEnabled(mValue);
		ViewHelper.setAlpha(air_control_auto, mSeekBarValue);
		ViewHelper.setAlpha(air_control_hot, mSeekBarValue);
		ViewHelper.setAlpha(air_control_cold, mSeekBarValue);
		ViewHelper.setAlpha(air_control_dry, mSeekBarValue);
		ViewHelper.setAlpha(air_control_wind, mSeekBarValue);
		ViewHelper.setAlpha(air_winddirection_auto, mSeekBarValue);
		ViewHelper.setAlpha(air_winddirection_up, mSeekBarValue);
		ViewHelper.setAlpha(air_winddirection_middle, mSeekBarValue);
		ViewHelper.setAlpha(air_winddirection_down, mSeekBarValue);
		ViewHelper.setAlpha(air_wind_auto, mSeekBarValue);
		ViewHelper.setAlpha(air_wind_smail, mSeekBarValue);
		ViewHelper.setAlpha(air_wind_middle, mSeekBarValue);
		ViewHelper.setAlpha(air_wind_big, mSeekBarValue);
		ViewHelper.setAlpha(circularseekbar, mSeekBarValue);
	}

	/*
	 * 按键检测 (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View k) {
		// Three kinds of click: option tiles set state and flag a send, the three tab buttons only
		// switch the visible panel while power is on, and power toggles mPower and always sends.
		switch (k.getId()) {
		case R.id.air_auto:
			mKey = 2; // 模式键
			key = 1;
			mMode = 1; // 自动
			air_show_message.setText(air_control_module_0x01);
			break;
		case R.id.air_hot:
			mKey = 2; // 模式键
			key = 1;
			mMode = 5; // 制热
			air_show_message.setText(air_control_module_0x05);
			break;
		case R.id.air_cold:
			mKey = 2; // 模式键
			key = 1;
			mMode = 2; // 制冷
			air_show_message.setText(air_control_module_0x02);
			break;
		case R.id.air_dry:
			mKey = 2; // 模式键
			key = 1;
			mMode = 3; // 除湿
			air_show_message.setText(air_control_module_0x03);
			break;
		case R.id.air_wind:
			mKey = 2; // 模式键
			key = 1;
			mMode = 4; // 送风
			air_show_message.setText(air_control_module_0x04);
			break;
		// The auto wind speed tile and the auto swing tile below both reuse the label of auto
		// mode.
		case R.id.air_wind_auto:
			mKey = 3; // 风速键
			key = 1;
			mWindCount = 1; // 自动
			air_show_message.setText(air_control_module_0x01);
			break;
		case R.id.air_wind_smail:
			mKey = 3;
			key = 1;
			mWindCount = 2; // 小风
			air_show_message.setText(air_wind_smail_str);
			break;
		case R.id.air_wind_middle:
			mKey = 3;
			key = 1;
			mWindCount = 3; // 中风
			air_show_message.setText(air_wind_middle_str);
			break;
		case R.id.air_wind_big:
			mKey = 3;
			key = 1;
			mWindCount = 4; // 大风
			air_show_message.setText(air_wind_big_str);
			break;
		case R.id.air_winddirection_auto:
			mKey = 5; // 自动摇头键
			key = 1;
			mWindAutoDir = 1; // 自动摇头有效
			air_show_message.setText(air_control_module_0x01);
			break;
		case R.id.air_winddirection_up:
			mKey = 4; // 风向键
			key = 1;
			mWindAutoDir = 0;
			mWindDir = 1; // 向上送风
			air_show_message.setText(air_control_wind_direction_0x01);
			break;
		case R.id.air_winddirection_middle:
			mKey = 4; // 风向键
			key = 1;
			mWindAutoDir = 0;
			mWindDir = 2; // 向前送风
			air_show_message.setText(air_control_wind_direction_0x02);
			break;
		case R.id.air_winddirection_down:
			mKey = 4; // 风向键
			key = 1;
			mWindAutoDir = 0;
			mWindDir = 3; // 向下送风
			air_show_message.setText(air_control_wind_direction_0x03);
			break;
		// 布局切换
		case R.id.air_control_wind_direction:
			// Tab clicks set key to 0, so they change only the panel and send nothing; with power
			// off they do nothing at all.
			if (mPower == 1) {
				key = 0;
				if (mWindDir == 1) {
					air_show_message.setText(air_control_wind_direction_0x01);
				}
				if (mWindDir == 2) {
					air_show_message.setText(air_control_wind_direction_0x02);
				}
				// This else belongs only to the mWindDir == 3 test, so for direction 1 or 2 with
				// auto swing on the auto label replaces the direction text; e.g. mWindDir 2 and
				// mWindAutoDir 1 ends up showing the auto label.
				if (mWindDir == 3) {
					air_show_message.setText(air_control_wind_direction_0x03);
				} else {
					if (mWindAutoDir == 1) {
						air_show_message.setText(air_control_module_0x01);
					}
				}
				optionlayout.setVisibility(View.GONE);
				windlayout.setVisibility(View.GONE);
				winddirectionlayout.setVisibility(View.VISIBLE);
				air_control_module.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_wind_dirextion.setTextColor(getResources().getColor(
						R.color.white));
				air_control_wind_speed.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_module
						.setBackgroundResource(R.color.transparent);
				air_control_wind_speed
						.setBackgroundResource(R.color.transparent);
				air_control_wind_dirextion
						.setBackgroundResource(R.drawable.left_oval_border);
			}
			break;
		case R.id.air_control_module:
			if (mPower == 1) {
				key = 0;
				if (mMode == 1) {
					air_show_message.setText(air_control_module_0x01);
				}
				if (mMode == 2) {
					air_show_message.setText(air_control_module_0x02);
				}
				if (mMode == 3) {
					air_show_message.setText(air_control_module_0x03);
				}
				if (mMode == 4) {
					air_show_message.setText(air_control_module_0x04);
				}
				if (mMode == 5) {
					air_show_message.setText(air_control_module_0x05);
				}
				optionlayout.setVisibility(View.VISIBLE);
				windlayout.setVisibility(View.GONE);
				winddirectionlayout.setVisibility(View.GONE);
				air_control_module.setTextColor(getResources().getColor(
						R.color.white));
				air_control_module
						.setBackgroundResource(R.drawable.no_left_right_border_shape2);
				air_control_wind_dirextion.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_wind_speed.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_wind_speed
						.setBackgroundResource(R.color.transparent);
				air_control_wind_dirextion
						.setBackgroundResource(R.color.transparent);
			}
			break;
		case R.id.air_control_wind_speed:
			if (mPower == 1) {
				key = 0;
				if (mWindCount == 1) {
					air_show_message.setText(air_control_wind_speed_0x01);
				}
				if (mWindCount == 2) {
					air_show_message.setText(air_control_wind_speed_0x02);
				}
				if (mWindCount == 3) {
					air_show_message.setText(air_control_wind_speed_0x03);
				}
				if (mWindCount == 4) {
					air_show_message.setText(air_control_wind_speed_0x04);
				}
				optionlayout.setVisibility(View.GONE);
				windlayout.setVisibility(View.VISIBLE);
				winddirectionlayout.setVisibility(View.GONE);
				air_control_module.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_wind_speed.setTextColor(getResources().getColor(
						R.color.white));
				air_control_wind_dirextion.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_module
						.setBackgroundResource(R.color.transparent);
				air_control_wind_speed
						.setBackgroundResource(R.drawable.right_oval_border);
				air_control_wind_dirextion
						.setBackgroundResource(R.color.transparent);
			}
			break;
		// The frame is sent after the switch, so it carries the new mPower value, 1 after
		// switching on and 0 after switching off.
		case R.id.air_control_power:
			mKey = 1;
			key = 1;
			if (mPower == 0) {
				initsetWidget(true, 1);
				mPower = 1;
				air_control_module.setTextColor(getResources().getColor(
						R.color.white));
				air_control_module
						.setBackgroundResource(R.drawable.no_left_right_border_shape2);
			} else {
				// Switching off also returns to the mode panel with no tab highlighted, so the
				// next power-on starts from the mode tab.
				initsetWidget(false, 0.5f);
				mPower = 0;
				optionlayout.setVisibility(View.VISIBLE);
				windlayout.setVisibility(View.GONE);
				winddirectionlayout.setVisibility(View.GONE);
				air_control_module.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_wind_speed.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_wind_dirextion.setTextColor(getResources().getColor(
						R.color.white3));
				air_control_module
						.setBackgroundResource(R.color.transparent);
				air_control_wind_speed
						.setBackgroundResource(R.color.transparent);
				air_control_wind_dirextion
						.setBackgroundResource(R.color.transparent);
			}
			break;
		default:
			key = 0;
			break;
		}
		// Sends only for cases that set key; the default case and the tab cases leave it 0.
		if (key != 0) {
			SendCmdPost(Integer.parseInt(codenum), hostid);
			code = "";
			key = 0;
		}
	}

	/**
	 * 控制
	 * 
	 * @param index
	 *            控制码
	 */
	private void SendCmdPost(int index, String hostId) {
		// Nothing is sent when ClickTool.isFastDoubleClick() returns true; the frame is built only
		// when a send goes ahead, so it reflects the state at that moment.
		if (!ClickTool.isFastDoubleClick()) {
			String codestr = keyencode(index);
			commonhttppost.sendoptioncmd(hostid, MyApplication.getUsername(),
					codestr, MyApplication.getCheckcode());
		}
	}

	/**
	 * 键码编码拼装
	 * 
	 * @param num
	 * @return
	 */
	private String keyencode(int num) {
		// Frame layout: 0x30, 0x01, num high byte, num low byte, mTmp, mWindCount, mWindDir,
		// mWindAutoDir, mPower, mKey, mMode, n+1, the n bytes from codesecond, 0xFF, checksum, for
		// 12 + n + 2 bytes in total; e.g. num 300 gives 0x01 then 0x2C, and a 3-byte codesecond
		// gives 17 bytes with 4 in byte 11.
		String codeFirst = codemap.get("codefirst");
		String codeSecond = codemap.get("codesecond");
		String codeThird = codemap.get("codethird");
		byte datasecond[];
		// If codemap has no "codesecond", hexStr2Bytes throws NullPointerException on the null
		// string.
		codeSecond = hexStr2Bytes(codeSecond);
		datasecond = Tools.hexStringToBytes(codeSecond);
		// The checksum is the sum of every earlier byte; byte addition wraps, so it is that sum
		// modulo 256, e.g. bytes summing to 0x1F4 leave 0xF4.
		byte chksum = (byte) (0);
		byte data[] = new byte[12 + datasecond.length + 2];
		data[0] = (byte) (0x30);
		chksum += data[0];
		data[1] = (byte) (0x01);
		chksum += data[1];
		data[2] = (byte) ((num >> 8) & 0xFF);
		chksum += data[2];
		data[3] = (byte) (num & 0xFF);
		chksum += data[3];
		data[4] = (byte) mTmp;
		chksum += data[4];
		data[5] = (byte) mWindCount;
		chksum += data[5];
		data[6] = (byte) mWindDir;
		chksum += data[6];
		data[7] = (byte) mWindAutoDir;
		chksum += data[7];
		data[8] = (byte) mPower;
		chksum += data[8];
		data[9] = (byte) mKey;
		chksum += data[9];
		data[10] = (byte) mMode;
		chksum += data[10];
		data[11] = (byte) (datasecond.length + 1);
		chksum += data[11];
		for (int i = 0; i < datasecond.length; i++) {
			data[12 + i] = datasecond[i];
			chksum += data[12 + i];
		}
		data[12 + datasecond.length] = (byte) (0xFF);
		chksum += data[12 + datasecond.length];
		// The checksum goes last and is not part of its own sum; the 0xFF before it is included.
		data[12 + datasecond.length + 1] = (byte) (chksum);
		String code = Tools.bytesToHexString(data);
		return code;
	}

	/**
	 * 拆分编码
	 * 
	 * @param src
	 * @return
	 */
	public static String hexStr2Bytes(String src) {
		// Takes characters 2 and 3 of each 5-character group, e.g. "0x1A,0x2B" (length 9): 9/5 is
		// 1, so i runs 0 and 1, giving "1A" then "2B" and the result "1A2B". The length must be 4
		// or 5k+4; other lengths of 5 or more, such as 6 or 10, make the last substring run past
		// the end and throw StringIndexOutOfBoundsException.
		String string = "";
		if (src.length() < 5)
			return string + src.substring(2, 4);
		for (int i = 0; i < Math.floor(src.length() / 5) + 1; i++) {
			if (i == 0)
				string += src.substring(2, 4);
			else
				string += src.substring(i * 5 + 2, i * 5 + 4);
		}
		return string;
	}

	/**
	 * 收到键值后 键值解析方式
	 */
	public static void SetKey() {
		// 电源键
		if (mKey == 1) {
		}
		// 模式键
		if (mKey == 2) {
			// Mode cycles 1 to 5, with 5 wrapping back to 1.
			if (AirControl.mMode == 5) {
				AirControl.mMode = 1;
			} else {
				AirControl.mMode++;
			}
		}
		// 温度键
		if (mKey == 6) {
			// Temperature is held within 16 to 30: 29 goes to 30, and 30 or more is set to 30; the
			// down key mirrors this at 16.
			if (AirControl.mTmp < 30)
				AirControl.mTmp++;
			else
				AirControl.mTmp = 30;
		}
		if (mKey == 7) {
			if (AirControl.mTmp > 16)
				AirControl.mTmp--;
			else
				AirControl.mTmp = 16;
		}
		// 自动角度键
		if (mKey == 5) {
		}
		// 风量键
		if (mKey == 3) {
			// Wind speed cycles 1 to 4 and direction cycles 1 to 3; values at or above the top
			// wrap to 1.
			if (AirControl.mWindCount >= 4)
				AirControl.mWindCount = 1;
			else
				AirControl.mWindCount++;
		}
		// 风角度键
		if (mKey == 4) {
			if (AirControl.mWindDir >= 3)
				AirControl.mWindDir = 1;
			else
				AirControl.mWindDir++;

			// Stepping the direction turns auto swing off, as the manual direction tiles in
			// onClick do.
			AirControl.mWindAutoDir = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// type is inherited; it is cleared here and then this screen is removed from the instance
		// registry that childOnCreate added it to.
		if (type != null) {
			type = null;
		}
		instance.removeActivity(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void childOnCreate() {
		// mPower is static, so it is reset here so that a new screen starts off, matching the
		// dimmed controls findViewById sets up.
		mPower = 0;
		instance.addActivity(this);
		// The HttpInterface instance comes from getInstance and is pointed at this screen and its
		// handler before any send.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		setContentView(R.layout.airs_control);
		super.setHeadInfo(air_name_str);
		String selector_control = getIntent().getStringExtra("Selector_Control");
		hostid = getIntent().getStringExtra("hostid");
		controlencode = new ControlEncode(this, selector_control);
		// codemap is replaced with the encoder's map for the Selector_Control value; if it has no
		// "codenum" entry the next line throws NullPointerException.
		codemap = controlencode.getCodeFromSql();
		codenum = codemap.get("codenum").toString().trim();
	}

	/** 从SharedPreferences取状态值 **/
	private void initControlState() {
		// Restores only a saved power-on state: "1|26" turns the controls on, sets the seekbar
		// default to "26" and mTmp to 26, while "0|25" or no entry leaves the screen off.
		SharedPreferences air_sp = getSharedPreferences(sp_air_state,
				Context.MODE_APPEND);
		sp_air_colname = getIntent().getExtras()
				.getString("Selector_Control");
		String air_state_str = air_sp.getString(sp_air_colname, "");
		if (air_state_str != null && !"".equals(air_state_str)) {
			String states[] = air_state_str.split("\\|");
			if(states[0].equals("1")){
				String numb= states[1];
				mKey = 1;
				// key is set but nothing is sent here; the restored state reaches the device only
				// with the next frame.
				key = 1;
				mPower= 1;
				initsetWidget(true, 1);
				circularseekbar.setDefaultvalue(numb);
				// Byte.parseByte throws NumberFormatException if the stored temperature is not a
				// number in the byte range.
				mTmp = Byte.parseByte(numb);
				air_control_module.setTextColor(getResources().getColor(R.color.white));
				air_control_module.setBackgroundResource(R.drawable.no_left_right_border_shape2);
			}
		}
	}

	/** 保存控制收状态值 **/
	private void saveControlState() {
		// Builds "power|code", e.g. "1|" plus "26" gives "1|26".
		SharedPreferences air_sp = getSharedPreferences(sp_air_state,
				Context.MODE_APPEND);
		SharedPreferences.Editor edit = air_sp.edit();
		String code = mPower==0 ? "0":"1";
		code +="|";
		if(circularseekbar!=null){
			code += circularseekbar.getCurrentCode();
		}
		// Saves only when the result is exactly 4 characters, a one-character power flag, the bar
		// and a two-character code; if the seekbar is null or its code has another length, nothing
		// is written and the older entry stays.
		if(code.length()==4){
			sp_air_colname = getIntent().getExtras().getString("Selector_Control");
			edit.putString(sp_air_colname, code);
			edit.commit();
		}
	}
	
	/**
	 * Saving on every pause keeps the stored state current when the screen is left or covered.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		saveControlState();
	}
	
	@Override
	public void setListener() {
		air_control_wind_dirextion.setOnClickListener(this);
		air_control_module.setOnClickListener(this);
		air_control_wind_speed.setOnClickListener(this);
		air_control_auto.setOnClickListener(this);
		air_control_hot.setOnClickListener(this);
		air_control_cold.setOnClickListener(this);
		air_control_dry.setOnClickListener(this);
		air_control_wind.setOnClickListener(this);
		air_winddirection_auto.setOnClickListener(this);
		air_winddirection_up.setOnClickListener(this);
		air_winddirection_middle.setOnClickListener(this);
		air_winddirection_down.setOnClickListener(this);
		air_wind_auto.setOnClickListener(this);
		air_wind_smail.setOnClickListener(this);
		air_wind_middle.setOnClickListener(this);
		air_wind_big.setOnClickListener(this);
		air_power.setOnClickListener(this);
		// The seekbar reports each new degree; the step counts as up (key 6) when degree is at or
		// above mTmp and as down (key 7) otherwise, e.g. mTmp 25 and degree 27 gives key 6 and
		// then mTmp 27.
		circularseekbar.setCallback(new DegreeCallback() {

			@Override
			public void Degree(int degree) {
				if (mPower != 0) {
					if (mPower == 1) {
						// 升温键 / 降温键
						if (degree >= mTmp) {
							mKey = 6;
						} else {
							mKey = 7;
						}
						mTmp = (byte) degree;
						// Seekbar changes send right away instead of going through the key flag in
						// onClick, and only while mPower is 1.
						SendCmdPost(Integer.parseInt(codenum), hostid);
					}
				}
			}
		});
		// 恢复状态
		initControlState();
	}

	@Override
	public void findViewById() {
		airbackground = (LinearLayout) this.findViewById(R.id.airbackground);
		optionlayout = (LinearLayout) this.findViewById(R.id.air_option);
		windlayout = (LinearLayout) this.findViewById(R.id.airwind);
		winddirectionlayout = (LinearLayout) this
				.findViewById(R.id.airwinddirection);
		// The screen opens on the mode panel, the same panel power-off returns to.
		optionlayout.setVisibility(View.VISIBLE);
		windlayout.setVisibility(View.GONE);
		winddirectionlayout.setVisibility(View.GONE);
		air_control_auto = (RelativeLayout) this.findViewById(R.id.air_auto);
		air_control_hot = (RelativeLayout) this.findViewById(R.id.air_hot);
		air_control_cold = (RelativeLayout) this.findViewById(R.id.air_cold);
		air_control_dry = (RelativeLayout) this.findViewById(R.id.air_dry);
		air_control_wind = (RelativeLayout) this.findViewById(R.id.air_wind);
		air_show_message = (TextView) this
				.findViewById(R.id.air_control_show_text);
		air_show_message.setTypeface(type);
		air_control_wind_dirextion = (Button) this
				.findViewById(R.id.air_control_wind_direction);
		air_control_module = (Button) this
				.findViewById(R.id.air_control_module);
		air_control_wind_speed = (Button) this
				.findViewById(R.id.air_control_wind_speed);
		air_winddirection_auto = (RelativeLayout) this
				.findViewById(R.id.air_winddirection_auto);
		air_winddirection_up = (RelativeLayout) this
				.findViewById(R.id.air_winddirection_up);
		air_winddirection_middle = (RelativeLayout) this
				.findViewById(R.id.air_winddirection_middle);
		air_winddirection_down = (RelativeLayout) this
				.findViewById(R.id.air_winddirection_down);
		air_wind_auto = (RelativeLayout) this.findViewById(R.id.air_wind_auto);
		air_wind_smail = (RelativeLayout) this
				.findViewById(R.id.air_wind_smail);
		air_wind_middle = (RelativeLayout) this
				.findViewById(R.id.air_wind_middle);
		air_wind_big = (RelativeLayout) this.findViewById(R.id.air_wind_big);
		air_power = (RelativeLayout) this.findViewById(R.id.air_control_power);
		circularseekbar = (CircularSeekBar) findViewById(R.id.air_control_seekbar);
		circularseekbar.setType(type);
		circularseekbar.setAngle(160);
		initsetWidget(false, 0.5f);
	}

	/**
	 * Shows a toast for what 3 (success) and what 4 (failure); other message codes are ignored.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				NoBgToast.showToastfff(AirControl.this, optionsuccess, 0);
				break;
			case 4:
				NoBgToast.showToastfff(AirControl.this, optionfail, 0);
				break;
			}
		}
	};

	@Override
	public void handlerMessage(Message msg) {
		// Passes each message from handlerMessage on to handler1, which shows the result toast.
		handler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {
	}
}
