/*
 * Lets the user add or edit a timed linkage for an air-control device in one area: a start and
 * stop time on two wheels, a repeat mask, a temperature or humidity condition, and the action's
 * target value. Every picker, popup and dialog sends its clicks to onClick, which writes a shared
 * set of fields (setdate, setcondition, setconditionvalue, OPTIONCODE, targetem, itemid,
 * setselectindex). Saving reads those fields, builds one on frame and one off frame with
 * getColdCode, and packs everything into a length-prefixed hex string sent through HttpInterface
 * as an add or an update. Replies come back through handlerMessage to handler1, which writes
 * LinkageDbHelper, shows a toast, broadcasts and closes the page.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.NoBgToast;
import com.nineoldandroids.view.ViewHelper;
import com.belvenix.adapter.EquimentAdapter;
import com.belvenix.adapter.NumAdapter;
import com.belvenix.adapter.NumWhiteAdapter;
import com.belvenix.adapter.WeekAdapter;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.arerdbHelper.LinkageDbHelper;
import com.belvenix.myapp.MyApplication;
import com.solmerio.wheelview.view.AbstractWheel;
import com.solmerio.wheelview.view.OnWheelChangedListener;
import com.solmerio.wheelview.view.adapters.NumericWheelAdapter;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import utils.GuideTools;

/**
 * Every click target on the page and in its dialogs and popups is handled by the single onClick
 * below, keyed by view id. Setup runs through the overridden childInitString and childOnCreate,
 * and server replies arrive through handlerMessage.
 */
public class LinkageSetActivity extends AbstractActivity implements OnClickListener {
	private LinearLayout ll_ls,linkagesetbacklayout;
	private TextView linkageback, linkagetitle,equimentname,startTimeText,stopTimeText,startTime,stopTime;
	private Button linkagesave;
	private RelativeLayout repeatlayout, equimentlayout, conditionlayout, selectlayout, optionlayout,parspinner,confition,number;
	private TextView numtext, conditiontext,parametertext,optionsteptext,conditionshowtext,selectdatatext;
	/**
	 * Popups are kept in fields so that onClick and their own touch listeners can dismiss them and
	 * set them back to null.
	 */
	private PopupWindow parpopupWindow,ConditionpopupWindow,NumpopupWindow;
	private RelativeLayout onlylayout, customlayout, weekendlayout, workdaylayout, everydaylayout;
	private ImageView check00, check01, check02, check03, check04, roateimg;
	private TextView text00, text01, text02, text03, text04;
	/**
	 * visiableflag is 0 while the condition panel is hidden and 1 while it is shown. parameterflag
	 * picks the measured value (0 temperature, 1 humidity) and compareflag picks the comparison (0
	 * greater, 1 less); the popups and onClick branches read both to choose lists, texts and
	 * codes. setselectindex is the row of arer_controls_list whose codes getColdCode uses.
	 */
	private int visiableflag = 0, parameterflag = 0,compareflag=0,setselectindex=0;
	/**
	 * temdefault and humdefault hold the last threshold picked from temdata and humdata. Save
	 * parses the first two characters of targetem as an integer, so any value written to targetem
	 * must start with two digits.
	 */
	private String temdefault="16℃",humdefault="50%",targetem="16℃",settime="";
	/**
	 * setdate is the two-hex-digit repeat mask, setcondition the two-character comparison code and
	 * setconditionvalue the threshold as two hex digits; save copies all three straight into the
	 * rule string. newlinkagecode keeps the last encoded rule until handler1 stores it.
	 */
	private String setdate = "7f",setcondition="00",setconditionvalue="14",linkagename="",newlinkagecode="",timeTips,setTimeTips;
	/**
	 * Threshold and target options. Every entry begins with two digits, because the click handlers
	 * and save parse substring(0, 2).
	 */
	private static final String[] temdata = { "16℃", "17℃", "18℃", "19℃", "20℃","21℃","22℃","23℃","24℃","25℃","26℃","27℃","28℃","29℃","30℃"};
	private static final String[] humdata = { "50%", "55%", "60%", "65%", "70%","75%","80%","85%","90%","95%"};
	private String link_t, link_h, link_i, link_hot_to,link_cold_to,link_dry,link_no_air,link_work,link_rest,link_when_t,link_when_h;
	/**
	 * isgreater chooses between the greater and less module texts. iscold chooses between the
	 * link_cold_to and link_hot_to prefixes of the action text.
	 */
	private boolean isgreater = true,iscold=true,isdehum=false;
	/**
	 * Date keeps the mask last confirmed in the weekday picker, or the loaded mask when editing,
	 * and the picker opens on it. OPTIONCODE is written in front of each of the two action frames
	 * in the rule string. HANDLERCODE leads the string and is chosen at save from setdate.
	 */
	private String addsencesuccess,addsencefail,updsencesuccess,updsencefail,air,Date="",itemid="",condition="",OPTIONCODE="00",HANDLERCODE="02";
	private Arer_control arercontrol;
	/**
	 * Dialog fields, dismissed and set to null by the handlers that close them.
	 */
	private AlertDialog SelectDateDialog,OptionListDialog;
	/**
	 * Devices of the area, each a map read through the keys itemid, itemname, codenum and
	 * codesecond. The device picker, the save frames and getItemName all index into it, so several
	 * paths check its size first.
	 */
	private ArrayList<HashMap<String, Object>> arer_controls_list = new ArrayList<HashMap<String, Object>>();
	private	ArrayList<HashMap<String, String>> linkagelist = new ArrayList<HashMap<String, String>>();
	private AlertDialog setDatedialog,OptionDialog,EquitmentDialog;
	private LinkageDbHelper linkagedbhelper;
	private HttpInterface commonhttppost;
	private String hostid,only_linkage,link_hour,air_control_module_0x02,air_control_module_0x03,air_control_module_0x05,link_everyday,optiontype="",optionvalu="";
	/**
	 * Static, so a single value is shared by every instance. childOnCreate overwrites it from the
	 * isnew extra: true for adding, false for editing.
	 */
	private static boolean addflag = true;
	private TextView optionnumtext;
	
	private AbstractWheel hours;
	private AbstractWheel mins;
	/**
	 * selectTimeIndex says which time the wheels edit, 0 for start and 1 for stop.
	 */
	private int selectTimeIndex = 0;
	/**
	 * Start and stop times as set on the wheels. isStartScroll and isStopScroll turn true once
	 * each time counts as chosen, and save refuses to run until both are true.
	 */
	private int startTimeHour=0, startTimeMin=0,stopTimeHour=0,stopTimeMin=0;
	private boolean isStartScroll= false,isStopScroll = false;
	private LinearLayout timeTileLayout;
	/**
	 * Edit-mode times from the intent as decimal strings; init parses them with Integer.parseInt,
	 * so they must be numeric whenever isnew is false.
	 */
	private String starthourtime="",startminutime="",stophourtime="",stopminutime="";
	/**
	 * Caches localized strings used for texts, toasts and dialogs. only_linkage is assigned twice,
	 * so it ends up holding link_only.
	 */
	@Override
	protected void childInitString() {
		only_linkage=getResources().getString(R.string.link_text00);
		addsencesuccess=getResources().getString(R.string.addsencesuccess);
		addsencefail=getResources().getString(R.string.addsencefail);
		updsencesuccess=getResources().getString(R.string.updsencesuccess);
		updsencefail=getResources().getString(R.string.updsencefail);
		link_t=getResources().getString(R.string.link_t);
		link_h=getResources().getString(R.string.link_h);
		link_i=getResources().getString(R.string.link_i);
		setTimeTips=getResources().getString(R.string.setTimeTips);
		link_no_air=getResources().getString(R.string.link_no_air);
		link_work=getResources().getString(R.string.link_work);
		link_rest=getResources().getString(R.string.link_rest);
		link_when_t=getResources().getString(R.string.link_when_t);
		link_cold_to = getResources().getString(R.string.link_cold_to);
		link_hot_to = getResources().getString(R.string.link_hot_to);
		link_dry=getResources().getString(R.string.link_dry);
		link_when_h=getResources().getString(R.string.link_when_h);
		air = getResources().getString(R.string.air_name);
		only_linkage=getResources().getString(R.string.link_only);
		link_everyday=getResources().getString(R.string.link_everyday);
		link_hour=getResources().getString(R.string.link_hour);
		timeTips=getResources().getString(R.string.linksetTimeTip);
		air_control_module_0x02=getResources().getString(R.string.air_control_module_0x02);
		air_control_module_0x03=getResources().getString(R.string.air_control_module_0x03);
		air_control_module_0x05=getResources().getString(R.string.air_control_module_0x05);
	}

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, appends only the nonzero
     * parts with their units, and wraps the result in a fixed message. For 90061 each part is 1,
     * since 90061 = 86400 + 3600 + 60 + 1. For 3600 only the hour part appears, and 0 leaves the
     * middle empty. The input must parse as a long.
     */
    private String getStartTime(String timestr) {

		long time = Long.parseLong(timestr);
        String result = "";
        long daynum = time/(24*60*60);
        long number1 = time%(24*60*60);

        long hournum = number1/(60*60);
        long number2 = number1%(60*60);

        long minnum = number2/(60);
        long second = number2%(60);

        if (daynum > 0){
            result = result+daynum+"天";
        }

        if (hournum > 0){
            result = result+hournum+"小时";
        }

        if (minnum > 0){
            result = result+minnum+"分钟";
        }

        if (second > 0 ){
            result = result+second+"秒";
        }

        return "联动将于"+result+"后开启";
    }
	/**
	 * Sets up the hour wheel (0 to 23) and the minute wheel (0 to 59), both cyclic with two-digit
	 * labels, and seeds the four time values. Editing marks both times as chosen and puts the
	 * wheels on the start time. Adding zeroes all four values and leaves both flags false. It
	 * writes into startTime and stopTime, which InitCompentent looks up, so InitCompentent must
	 * run first.
	 */
	private void init(boolean isnew,String starthourtime,String startminutime,String stophourtime,String stopminutime){
		hours = (AbstractWheel) findViewById(R.id.hour);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 0, 23, "%02d");
		hours.setViewAdapter(numericWheelAdapter1);
		hours.setCyclic(true);
		hours.setVisibleItems(5);

		mins = (AbstractWheel) findViewById(R.id.mins);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 0, 59, "%02d");
		mins.setViewAdapter(numericWheelAdapter2);
		mins.setCyclic(true);
		mins.setVisibleItems(5);

		Calendar c = Calendar.getInstance();
		int curHours = c.get(Calendar.HOUR_OF_DAY);
		int curMins = c.get(Calendar.MINUTE);

		if (!isnew){
			isStartScroll = true;
			isStopScroll = true;
			hours.setCurrentItem(Integer.parseInt(starthourtime));
			mins.setCurrentItem(Integer.parseInt(startminutime));
			startTime.setText(starthourtime+":"+startminutime);
			stopTime.setText(stophourtime+":"+stopminutime);

			startTimeHour = Integer.parseInt(starthourtime);
			startTimeMin = Integer.parseInt(startminutime);
			stopTimeHour = Integer.parseInt(stophourtime);
			stopTimeMin = Integer.parseInt(stopminutime);

		}else{
			startTimeHour = 0;
			startTimeMin = 0;
			stopTimeHour = 0;
			stopTimeMin = 0;
			hours.setCurrentItem(0);
			mins.setCurrentItem(0);
		}

		// A wheel change writes into the time picked by selectTimeIndex and marks that time as
		// chosen. A time not yet chosen silently follows the wheel, so the first tap on its title
		// shows the wheel's current position without a jump. Example when adding: scrolling the
		// hours to 8 sets start to 08 and also sets stopTimeHour to 8, because isStopScroll is
		// still false.
		hours.addChangingListener(new OnWheelChangedListener()  {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (selectTimeIndex == 0){
					isStartScroll = true;
					startTimeHour = newValue;
					startTime.setText(getDecodeString(newValue)+":"+getDecodeString(startTimeMin));
				}else if(selectTimeIndex == 1){
					isStopScroll = true;
					stopTimeHour = newValue;
					stopTime.setText(getDecodeString(newValue)+":"+getDecodeString(stopTimeMin));
				}
				if (!isStartScroll){
					startTimeHour = newValue;
				}
				if (!isStopScroll){
					stopTimeHour = newValue;
				}
			}
		});
		// Same rule for minutes. The hour half of each label comes from the stored startTimeHour
		// or stopTimeHour.
		mins.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (selectTimeIndex == 0){
					isStartScroll = true;
					startTimeMin = newValue;
					startTime.setText(getDecodeString(startTimeHour)+":"+getDecodeString(newValue));
				}else if(selectTimeIndex == 1){
					isStopScroll = true;
					stopTimeMin = newValue;
					stopTime.setText(getDecodeString(stopTimeHour)+":"+getDecodeString(newValue));
				}

				if (!isStartScroll){
					startTimeMin = newValue;
				}
				if (!isStopScroll){
					stopTimeMin = newValue;
				}
			}
		});
	}

	/**
	 * Zero-pads to two decimal digits for the labels, so 7 gives 07 and 12 stays 12. Unlike
	 * decodeNum, the digits are decimal, not hex.
	 */
	private String getDecodeString(int value){
		String result;
		if (value < 10){
			result = "0"+value;
		}else{
			result = value + "";
		}
		return result;
	}
	
	/**
	 * Inflates the page, looks up its views and wires them all to onClick. When editing (flag
	 * false), it fills the labels from the loaded date, condition and action, and restores
	 * parameterflag, compareflag and isgreater from the first two characters of condition. When
	 * adding, it picks the first device, or shows the generic air name if there is none. The start
	 * label begins fully opaque and the stop label dimmed, matching selectTimeIndex 0.
	 */
	private void InitCompentent(boolean flag,String date,String condition,String optiontype,String optionvalu) {
				setContentView(R.layout.linkageset);
				ll_ls = (LinearLayout) findViewById(R.id.ll_ls);
				linkagesetbacklayout=(LinearLayout)findViewById(R.id.linkagesetbacklayout);
				linkageback = (TextView) findViewById(R.id.linkageback);
				linkagetitle = (TextView) findViewById(R.id.linkagetitle);				
				linkagesave = (Button) findViewById(R.id.linkagesave);
				repeatlayout = (RelativeLayout) findViewById(R.id.repeatlayout);
				equimentlayout = (RelativeLayout) findViewById(R.id.equimentlayout);
				conditionlayout = (RelativeLayout) findViewById(R.id.conditionlayout);
				selectlayout = (RelativeLayout) findViewById(R.id.selectlayout);
				optionlayout = (RelativeLayout) findViewById(R.id.optionlayout);
				parspinner=(RelativeLayout) findViewById(R.id.parspinner);
				confition=(RelativeLayout) findViewById(R.id.confition);
				number=(RelativeLayout) findViewById(R.id.number);
				timeTileLayout = (LinearLayout)findViewById(R.id.timeTileLayout);
			
				
				numtext=(TextView)findViewById(R.id.numtext);
				conditiontext=(TextView)findViewById(R.id.conditiontext);
				parametertext=(TextView)findViewById(R.id.parametertext);
				optionsteptext=(TextView)findViewById(R.id.optionsteptext);
				conditionshowtext=(TextView)findViewById(R.id.conditionshowtext);
				selectdatatext=(TextView)findViewById(R.id.selectdatatext);
				equimentname=(TextView)findViewById(R.id.equimentname);
				startTimeText = (TextView)findViewById(R.id.startTimeText);
				stopTimeText = (TextView)findViewById(R.id.stopTimeText);
				startTime = (TextView)findViewById(R.id.startTime);
				stopTime = (TextView)findViewById(R.id.stopTime);
				roateimg= (ImageView) findViewById(R.id.roateimg);

				ViewHelper.setAlpha(startTime, 1f);
				ViewHelper.setAlpha(stopTime, 0.3f);
				if(!flag){
					String temshow="";
					String comshow="";
					String valshow="";
					selectdatatext.setText(Tools.getDate(this, date));
					conditionshowtext.setText(Tools.getConditionStr(this,condition));
					optionsteptext.setText(Tools.getString(this, optiontype, optionvalu));
					// getItemName also resets itemid and setselectindex to the matching entry, or
					// to the first one when nothing matches.
					equimentname.setText(getItemName(itemid));
					// optionvalu is hex, so 18 gives 24℃.
					targetem=Integer.parseInt(optionvalu, 16)+"℃";
					// condition holds a two-character type followed by four hex digits of
					// threshold, the same layout save writes as setcondition, 00 and
					// setconditionvalue. For 00001a the type is 00 and the value is 26, shown as >
					// 26℃.
					int conditionvalue=Integer.parseInt(condition.substring(2, 6),16);
					 // Types 00 and 01 are temperature greater and less, and 02 and 03 are
					 // humidity greater and less. Types 04 and 05 only set the wording: they leave
					 // parameterflag and compareflag as they were and show no value.
					 switch(condition.substring(0, 2)){
					   	case "00":
					   		parameterflag=0;compareflag=0;isgreater=true;
					   		temshow=link_t;comshow=">";valshow=conditionvalue+"℃";
					   		break;
					   	case "01":
					   		parameterflag=0;compareflag=1;temshow=link_t;isgreater=false;comshow="<";valshow=conditionvalue+"℃";
					   		break;
					   	case "02":
					   		parameterflag=1;compareflag=0;temshow=link_h;comshow=">";isgreater=true;valshow=conditionvalue+"%";
					   		break;
					   	case "03":
					   		parameterflag=1;compareflag=1;temshow=link_h;comshow="<";isgreater=false;valshow=conditionvalue+"%";
					   		break;
					   	case "04":
					   		temshow=link_i;comshow=">";isgreater=true;
					   		break;
					   	case "05":
					   		temshow=link_i;comshow="<";isgreater=false;
					   		break;
					 }
					 parametertext.setText(temshow);
					 conditiontext.setText(comshow);
					 numtext.setText(valshow);
				}else {
					// In add mode the first device is preselected, which matches setselectindex's
					// initial 0.
					if (arer_controls_list.size() > 0) {
						itemid =arer_controls_list.get(0).get("itemid").toString();
						equimentname.setText(arer_controls_list.get(0).get("itemname").toString());
					}else{
						equimentname.setText(air);
					}
				}
				linkagesetbacklayout.setOnClickListener(this); 
				repeatlayout.setOnClickListener(this);
				equimentlayout.setOnClickListener(this);
				conditionlayout.setOnClickListener(this);
				optionlayout.setOnClickListener(this);
				parspinner.setOnClickListener(this);
				confition.setOnClickListener(this);
				number.setOnClickListener(this);
				linkagesave.setOnClickListener(this);
				startTimeText.setOnClickListener(this);
				stopTimeText.setOnClickListener(this);
	}

	/**
	 * Undoes the addActivity registration made in childOnCreate and drops the inherited type
	 * reference.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (type != null) {
			type = null;
		}
		instance.removeActivity(this);
	}
	
	/**
	 * Reports a stored change with action LINKAGECHANGE and the area's hostid, then closes the
	 * page. finish only schedules the close, so the broadcast after it still goes out.
	 */
	public void sendSuccessBroadcast(){
		Intent add_success=new Intent();
		add_success.putExtra("hostid", hostid);
		add_success.setAction("LINKAGECHANGE");
		finish();
		sendBroadcast(add_success);
	}
	/**
	 * Same as sendSuccessBroadcast but with action GETSENCE; it is sent after a failed add or
	 * update.
	 */
	public void sendFailBroadcast(){
		Intent add_success=new Intent();
		add_success.putExtra("hostid", hostid);
		add_success.setAction("GETSENCE");
		finish();
		sendBroadcast(add_success);
	}
	/**
	 * Single dispatcher for the page, the repeat dialog, the option dialog and the three popups.
	 * Choices made here write the shared fields that save later encodes, so each branch also keeps
	 * setcondition, OPTIONCODE and the shown texts consistent with each other.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linkagesetbacklayout:
			finish();
			break;
		case R.id.linkagesave:
			// Save needs a device, both times chosen, and a start that differs from the stop. Each
			// failed check shows a toast and leaves the page open.
			if (arer_controls_list.size() == 0) {
				NoBgToast.showToastfff(this, link_no_air,0);
				return;
			}


			// A time counts as chosen after a wheel change while it is selected, or after a tap on
			// its title once either time has been chosen. When adding, both must happen before
			// saving.
			if (!isStartScroll || !isStopScroll){
				NoBgToast.showToastfff(this, setTimeTips,0);
				return;
			}

			if (startTimeHour == stopTimeHour && startTimeMin == stopTimeMin){
				NoBgToast.showToastfff(this, timeTips,0);
				return;
			}

				// The target's first two characters are the number, so 24℃ gives 24. code is the
				// frame with the on byte and stopcode the frame with the off byte, both built for
				// the selected device.
				int temvalue = Integer.parseInt(targetem.subSequence(0, 2).toString());
				String code = getColdCode(setselectindex, temvalue, false);
				String stopcode = getColdCode(setselectindex, temvalue, true);
				linkagename = getInitLinkageName();
				// A mask of 80 sets bit 7, the one-time choice from onlyonelayout, and switches
				// the leading code to 05. Every other mask uses 02.
				if ("80".equals(setdate)) {
					HANDLERCODE = "05";
				} else {
					HANDLERCODE = "02";
				}
				// Rule layout, all in hex: HANDLERCODE; start hour and minute; stop hour and
				// minute (through decodeNum, so 23:45 gives 172d); the repeat mask; 01; the
				// condition type; 00 and the threshold; 02; the lengths of the two action parts;
				// then each part with OPTIONCODE in front. Each length is the frame's hex length
				// plus two for its OPTIONCODE.
				String codestr = HANDLERCODE+ decodeNum(startTimeHour) + decodeNum(startTimeMin) + decodeNum(stopTimeHour)+ decodeNum(stopTimeMin) + setdate + "01" + setcondition + "00"
						+ setconditionvalue + "02"  + Integer.toHexString((code.length() + 2)) + Integer.toHexString((stopcode.length() + 2))+OPTIONCODE + code
						+ OPTIONCODE + stopcode;
				// The prefix counts the bytes of the whole rule, including its own two, padded to
				// four hex digits. A 60-character codestr is 30 bytes; adding 2 gives 32, written
				// 0020.
				String codelength = Integer.toHexString(codestr.length() / 2 + 2);
				int size = codelength.length();
				if (size < 4) {
					for (int i = 0; i < (4 - size); i++) {
						codelength = "0" + codelength;
					}
				}
				// The name goes in front of the coded rule but is kept apart from newlinkagecode,
				// which handler1 stores once the server answers. addflag chooses between the add
				// request and the update request.
				newlinkagecode = codelength + codestr;
				String linkcode = linkagename + newlinkagecode;
				if (addflag) {
					commonhttppost.addsceneasynctask(hostid, MyApplication.getUsername(), itemid, linkcode, MyApplication.getCheckcode());
				} else {
					commonhttppost.updatesceneasynctask(hostid, MyApplication.getUsername(), itemid,linkcode, MyApplication.getCheckcode());
				}
			break;
		// Makes the wheels edit the start time. Once either time has been chosen, the wheels jump
		// to the stored start and the start counts as chosen; before any scroll, the tap only
		// changes the highlight.
		case R.id.startTimeText:
			selectTimeIndex = 0;
			ViewHelper.setAlpha(startTime, 1f);
			ViewHelper.setAlpha(stopTime, 0.3f);
			setTextTitleSelectedColor(0,timeTileLayout);
			if (isStartScroll || isStopScroll){
				isStartScroll = true;
				hours.setCurrentItem(startTimeHour);
				mins.setCurrentItem(startTimeMin);
				startTime.setText(getDecodeString(startTimeHour)+":"+getDecodeString(startTimeMin));
			}
			break;
		// Mirror of the start branch for the stop time, with selectTimeIndex 1.
		case R.id.stopTimeText:
			selectTimeIndex = 1;
			ViewHelper.setAlpha(startTime, 0.3f);
			ViewHelper.setAlpha(stopTime, 1f);
			setTextTitleSelectedColor(1,timeTileLayout);
			if (isStartScroll || isStopScroll){
				isStopScroll = true;
				hours.setCurrentItem(stopTimeHour);
				mins.setCurrentItem(stopTimeMin);
				stopTime.setText(getDecodeString(stopTimeHour)+":"+getDecodeString(stopTimeMin));
			}
			break;
           // Repeat choices open in a dialog whose rows are handled by the onlyonelayout to
           // customlayout branches below.
           case R.id.repeatlayout:	
			setDateDialog(setdate);
			break;
	    case R.id.equimentlayout:
	      	// Same guard as save: the picker has nothing to list without devices.
	      	if (arer_controls_list.size() == 0) {
	      		NoBgToast.showToastfff(this, link_no_air,0);
				return;
				}					
			setEquitmentDialog(itemid);			
			break;
		case R.id.conditionlayout:
			
			// Toggles the condition panel. Showing slides it down from one own height above, fades
			// it in over 500 ms and turns the arrow 90 degrees; hiding plays the reverse.
			// fillAfter keeps the arrow at its final angle after the animation ends.
			if (visiableflag == 0) {
				visiableflag = 1;
				AnimationSet animationinSet = new AnimationSet(true);
		        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		        mShowAction.setDuration(500);
		        AlphaAnimation alpanimation = new AlphaAnimation(0.0F, 1.0F);
		        alpanimation.setDuration(500);
		        animationinSet.addAnimation(mShowAction);
		        animationinSet.addAnimation(alpanimation);
				selectlayout.startAnimation(animationinSet);
				animationinSet.setAnimationListener(new AnimationListener() {		
					@Override
					public void onAnimationStart(Animation animation) {
						// The panel is made visible as the slide-in starts, so it stays on screen
						// for the whole animation.
						selectlayout.setVisibility(View.VISIBLE);
					}			
					@Override
					public void onAnimationRepeat(Animation animation) {
			
					}		
					@Override
					public void onAnimationEnd(Animation animation) {
	
					}
				});
				RotateAnimation animation = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(500);
				animation.setFillAfter(true);
				roateimg.startAnimation(animation);
			}else if (visiableflag == 1) {
				visiableflag = 0;				
				AnimationSet animationoutSet = new AnimationSet(true);
				RotateAnimation animation = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		        animation.setDuration(500);
		        animation.setFillAfter(true);
		        roateimg.startAnimation(animation);
		        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		        mHiddenAction.setDuration(500);		        
		        AlphaAnimation alpanimation = new AlphaAnimation(1.0F, 0.0F);
		        alpanimation.setDuration(500);
		        animationoutSet.addAnimation(mHiddenAction);
		        animationoutSet.addAnimation(alpanimation);
				selectlayout.startAnimation(animationoutSet);
				animationoutSet.setAnimationListener(new AnimationListener() {		
					@Override
					public void onAnimationStart(Animation animation) {
					}		
					@Override
					public void onAnimationRepeat(Animation animation) {			
					}		
					@Override
					public void onAnimationEnd(Animation animation) {
						// The panel is hidden only after the slide-out ends, so the animation can
						// play in full.
						selectlayout.setVisibility(View.GONE);
					}
				});
		        } 
			break;	
	    case R.id.parspinner:	
		 initPopuptWindow(v);	    	
			break;
	    case R.id.confition:	
		   initConditionPopuptWindow(v);	    	
		   break;
	    case R.id.number:	
		    initNumPopuptWindow(v,numtext);	    	
			break;
	   case R.id.optionlayout:
		   setOptionDialog();
			break;
		// Each repeat row sets the mask and checks only its own row; the dialog stays open. 80
		// sets bit 7 for a one-time run.
		case R.id.onlyonelayout:
			selectdatatext.setText(only_linkage);
			setdate = "80";
			check00.setBackgroundResource(R.drawable.check_true);
			check01.setBackgroundResource(R.drawable.check_false);
			check02.setBackgroundResource(R.drawable.check_false);
			check03.setBackgroundResource(R.drawable.check_false);
			check04.setBackgroundResource(R.drawable.check_false);
			text00.setTextColor(getResources().getColor(R.color.normal_color));
			text01.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text02.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text03.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text04.setTextColor(getResources().getColor(R.color.mian_left_et_color));			
			break;
		// 7f sets bits 0 to 6, all seven rows of the weekday picker.
		case R.id.everydaylayout:
			selectdatatext.setText(link_everyday);
			setdate = "7f";
			check00.setBackgroundResource(R.drawable.check_false);
			check01.setBackgroundResource(R.drawable.check_true);
			check02.setBackgroundResource(R.drawable.check_false);
			check03.setBackgroundResource(R.drawable.check_false);
			check04.setBackgroundResource(R.drawable.check_false);
			text00.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text01.setTextColor(getResources().getColor(R.color.normal_color));
			text02.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text03.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text04.setTextColor(getResources().getColor(R.color.mian_left_et_color));			
			break;
		// 3e sets bits 1 to 5 and shows link_work.
		case R.id.workdaylayout:
			setdate = "3e";
			selectdatatext.setText(link_work);
			check00.setBackgroundResource(R.drawable.check_false);
			check01.setBackgroundResource(R.drawable.check_false);
			check02.setBackgroundResource(R.drawable.check_true);
			check03.setBackgroundResource(R.drawable.check_false);
			check04.setBackgroundResource(R.drawable.check_false);
			text00.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text02.setTextColor(getResources().getColor(R.color.normal_color));
			text01.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text03.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text04.setTextColor(getResources().getColor(R.color.mian_left_et_color));			
			break;
		// 41 sets bits 0 and 6 and shows link_rest.
		case R.id.weekendlayout:
			setdate = "41";
			selectdatatext.setText(link_rest);
			check00.setBackgroundResource(R.drawable.check_false);
			check01.setBackgroundResource(R.drawable.check_false);
			check02.setBackgroundResource(R.drawable.check_false);
			check03.setBackgroundResource(R.drawable.check_true);
			check04.setBackgroundResource(R.drawable.check_false);
			text00.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text03.setTextColor(getResources().getColor(R.color.normal_color));
			text02.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text01.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text04.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			break;
		// Custom closes the repeat dialog and opens the weekday picker on the last confirmed mask
		// in Date. setdate changes only when that picker is confirmed.
		case R.id.customlayout:
			check00.setBackgroundResource(R.drawable.check_false);
			check01.setBackgroundResource(R.drawable.check_false);
			check02.setBackgroundResource(R.drawable.check_false);
			check03.setBackgroundResource(R.drawable.check_false);
			check04.setBackgroundResource(R.drawable.check_true);
			text00.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text04.setTextColor(getResources().getColor(R.color.normal_color));
			text02.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text03.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			text01.setTextColor(getResources().getColor(R.color.mian_left_et_color));
			if (setDatedialog != null) {
				setDatedialog.dismiss();
				setDatedialog = null;
			}
			setSelectDateDialog(Date);
			break;
		// Opens the target list. setOptionDialog shows this row only in temperature mode.
		case R.id.optionnumber:
			setOptionListDialog();
			break;
        // Less-than is offered only for temperature, because initConditionPopuptWindow hides it
        // for humidity. It switches both the condition code and the action code to 01 and the
        // action text to the link_hot_to wording.
        case R.id.select_less://小于
		   isgreater=false;
		   compareflag=1;
		   conditiontext.setText("<");
		   if(parameterflag==0){
			   iscold=false;
			   OPTIONCODE="01";
			   setcondition="01";
			   conditionshowtext.setText(link_when_t+"<"+temdefault+"时");
			   optionsteptext.setText(link_hot_to+targetem);
		   }
		   if (ConditionpopupWindow != null) {
			   ConditionpopupWindow.dismiss();
			   ConditionpopupWindow = null;
			 }
	 			break;
		// Greater-than for temperature sets both codes to 00 with the link_cold_to wording. For
		// humidity only OPTIONCODE becomes 02, and setcondition keeps its value.
		case R.id.select_greater://大于
		   isgreater=true;
		   compareflag=0;
		   conditiontext.setText(">");
		   if(parameterflag==0){
			   iscold=true;
			   OPTIONCODE="00";
			   setcondition="00";
			   conditionshowtext.setText(link_when_t+">"+temdefault+link_hour);
			   optionsteptext.setText(link_cold_to+targetem);
			 }
		   else if(parameterflag==1){
			   OPTIONCODE="02";
			   conditionshowtext.setText(link_when_h+">"+humdefault+link_hour);
		    }
		   if (ConditionpopupWindow != null) {
			   ConditionpopupWindow.dismiss();
			   ConditionpopupWindow = null;
			 }
	 			break;
			// Switching to temperature resets the threshold to temdefault, encodes it into
			// setconditionvalue (26℃ gives 1a), and reapplies the codes that match the current
			// compareflag.
			case R.id.select_temp://温度选择
			   parameterflag=0;
			   parametertext.setText(link_t);
			   numtext.setText(temdefault+"");
			   setconditionvalue=decodeNum(Integer.parseInt(temdefault.substring(0, 2)));
			   if(compareflag==0){
				   iscold=true;
				   setcondition="00";
					  OPTIONCODE="00";
				   conditiontext.setText(">");
				   conditionshowtext.setText(link_when_t+">"+temdefault+link_hour);
				   optionsteptext.setText(link_cold_to+targetem);
			     }
			   else if(compareflag==1){
				   iscold=false;
				   setcondition="01";
			   	   OPTIONCODE="01";
				   conditiontext.setText("<");
				   conditionshowtext.setText(link_when_t+"<"+temdefault+link_hour);
				   optionsteptext.setText(link_hot_to+targetem);
			    }
			   if (parpopupWindow != null) {
					parpopupWindow.dismiss();
					parpopupWindow = null;
				}
	 			break;
			// Humidity supports only greater-than, so compareflag is forced to 0 and both codes
			// become 02. The default 50% encodes as 32.
			case R.id.select_hum://相对湿度选择
			  parameterflag=1;
			  compareflag=0;
			  setcondition="02";
			  OPTIONCODE="02";
			  isdehum=true;
			  numtext.setText(humdefault+"");
			  setconditionvalue=decodeNum(Integer.parseInt(humdefault.substring(0, 2)));
			  parametertext.setText(link_h);
			  conditiontext.setText(">");
			  optionsteptext.setText(link_dry);
			  conditionshowtext.setText(link_when_h+">"+humdefault+link_hour);
			  if (parpopupWindow != null) {
				  parpopupWindow.dismiss();
				  parpopupWindow = null;
			  }
				break;
		default:
			break;
		}
	}
	/**
	 * Two-digit lowercase hex: 5 gives "05" and 23 gives "17". Values of 256 or more give three
	 * digits; every call here passes an hour, a minute or a weekday mask, which stays under 128.
	 */
	private String decodeNum(int number) {
		String result= Integer.toHexString(number);
		if (result.length() == 1)
			result = "0" + result;
		return result;
	}

	/**
	 * Highlights one of the layout's first two children, which must be TextViews. The chosen one
	 * gets the focus background and the action_bar color; the other gets the normal background and
	 * white text.
	 */
	private void setTextTitleSelectedColor(int arg0, LinearLayout linearLayout1) {
		for (int i = 0; i < 2; i++) {
			TextView mTextView = (TextView) linearLayout1.getChildAt(i);
			if (arg0 == i) {
				if (i == 0) {
					mTextView.setBackgroundResource(R.drawable.table_left_focus);
				} else if ((i == 1)) {
					mTextView.setBackgroundResource(R.drawable.table_right_focus);
				} else {
					mTextView.setBackgroundResource(R.drawable.table_middle_focus);
				}
				mTextView.setTextColor(getResources().getColor(R.color.action_bar));
			} else {
				if (i == 0) {
					mTextView.setBackgroundResource(R.drawable.table_left_normal);
				} else if ((i == 1)) {
					mTextView.setBackgroundResource(R.drawable.table_right_normal);
				} else {
					mTextView.setBackgroundResource(R.drawable.table_middle_normal);
				}
				mTextView.setTextColor(Color.WHITE);
			}
		}
	}

   /**
    * Returns the name for itemidstr and sets itemid and setselectindex to match. With no match, they
    * fall back to the first entry. With an empty list, the generic air name is returned and itemid
    * is left alone.
    */
   private String getItemName(String itemidstr){
     String name;
     if(arer_controls_list!=null&&arer_controls_list.size()>0){
    	int size=arer_controls_list.size(); 
        name=arer_controls_list.get(0).get("itemname").toString();
    	itemid=arer_controls_list.get(0).get("itemid").toString();
    	setselectindex=0;
    	for(int i=0;i<size;i++){
    		// itemidstr must not be null, since equals is called on it.
    		if(itemidstr.equals(arer_controls_list.get(i).get("itemid").toString())){
    			 name=arer_controls_list.get(i).get("itemname").toString();
    		     itemid=arer_controls_list.get(i).get("itemid").toString();
    		     setselectindex=i;
    		     return name;
    		}
    	}
    }else {   	
        name=air;    	
    }
    return name;
   }
    //得到开机或者关机的字符串，决定于是否要输出关机
	private String getColdCode(int selectindex, int tem, boolean close) {
		// Builds one command frame for device selectindex, which must exist in the list or get
		// throws. Layout: fixed 30 01, the two-byte codenum, tem, fixed 01 02 01, the on/off byte
		// (0x00 when close, else 0x01), fixed 07 02, the data length plus one, the data, ff, and a
		// checksum. The whole frame is the data length plus 14 bytes.
		if (arer_controls_list.size() == 0) {
		}
		int index = Integer.parseInt(arer_controls_list.get(selectindex)
				.get("codenum").toString());
		String codeSecond = arer_controls_list.get(selectindex).get(
				"codesecond").toString();
		String second = hexStr2Bytes(codeSecond);
		byte[] datasecond = Tools.hexStringToBytes(second);
		// chkSum adds each byte into a byte, so it wraps: bytes summing to 0x105 leave 0x05.
		byte chkSum = 0;
		int len = datasecond.length;
		byte[] _data = new byte[len + 14];
		_data[0] = 0x30;
		chkSum += _data[0];
		_data[1] = 0x01;
		chkSum += _data[1];
		// codenum is split big-endian, so 300 gives 01 then 2c.
		_data[2] = (byte) ((index >> 8) & 0xff);
		chkSum += _data[2];
		_data[3] = (byte) (index & 0xff);
		chkSum += _data[3];
		_data[4] = (byte) tem;
		chkSum += _data[4];
		_data[5] = 0x01;
		chkSum += _data[5];
		_data[6] = 0x02;
		chkSum += _data[6];
		_data[7] = 0x01;
		chkSum += _data[7];
		if (close) {
			_data[8] = 0x00;
		} else {
			_data[8] = 0x01;
		}
		chkSum += _data[8];
		_data[9] = 0x07;
		chkSum += _data[9];
		_data[10] = 0x02;
		chkSum += _data[10];
		// The length byte counts the data plus one, so 3 data bytes give 04.
		int lent = len + 1;
		_data[11] = (byte) lent;
		chkSum += _data[11];
		for (int i = 0; i < len; i++) {
			_data[i + 12] = datasecond[i];
			chkSum += _data[i + 12];
		}
		_data[len + 12] = (byte) 0xff;
		chkSum += _data[len + 12];
		_data[len + 13] = chkSum;
		String result = Tools.bytesToHexString(_data);
		return result;
	}
	/**
	 * Keeps the third and fourth characters of each five-character group and joins them. A
	 * 9-character input such as 0x1A,0x2B gives 1A2B: 9 / 5 is 1, so groups 0 and 1 are read, at
	 * 2..4 and 7..9. An input shorter than five uses only the first group and needs at least four
	 * characters.
	 */
	public static String hexStr2Bytes(String src) {
		/* 对输入值进行规范化整理 */
		String string = "";
		if (src.length() < 5) {
			string += src.substring(2, 4);
		} else {
			for (int i = 0; i < Math.floor(src.length() / 5) + 1; i++) {
				if (i == 0) {
					string += src.substring(2, 4);
				} else {
					string += src.substring(i * 5 + 2, i * 5 + 4);
				}
			}
		}
		return string;
	}

	// 到所有联动数据中查找没有被使用的编码
	private String getInitLinkageName() {
		// When adding, picks a one-digit name for the area, reloading the stored list from the
		// database each time. With no stored linkages the name is 1. With one or two, it is the
		// lowest of 1 to 4 not taken, so stored names 1 and 3 give 2. With three or more it stays
		// 1. Editing keeps the name from the intent.
		String linkagenamestr;
		if (addflag) {
			boolean[] ishave = { false, false, false, false, false, false,
					false, false, false };
			linkagenamestr = "1";
			linkagelist = linkagedbhelper.getAllLinkageofArea(hostid);
			int size = linkagelist.size();
			if (size == 0) {
				linkagenamestr = "1";
			} else if (size > 0 && size < 3) {
				for (int i = 1; i < linkagelist.size() + 1; i++) {
					ishave[Integer.parseInt(linkagelist.get(i - 1).get(
							"linkagename"))] = true;
				}
				for (int j = 1; j <= 4; j++) {
					if (!ishave[j]) {
						linkagenamestr = "" + j;
						break;
					}
				}
			}

		} else {
			linkagenamestr = linkagename;
		}

		return linkagenamestr;
	}

	/**
	 * Opens the repeat chooser at the bottom, full screen width and Tools.dip2px of 250 plus 10
	 * high, with the row for date checked. Any mask other than 80, 7f, 3e and 41 checks the custom
	 * row. The row views go into fields so that onClick can update the checks.
	 */
	private void setDateDialog(String date) {		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupWindow = inflater.inflate(R.layout.linkagesetdate, null);
		onlylayout = (RelativeLayout) popupWindow.findViewById(R.id.onlyonelayout);
		customlayout = (RelativeLayout) popupWindow.findViewById(R.id.customlayout);
		weekendlayout = (RelativeLayout) popupWindow.findViewById(R.id.weekendlayout);
		workdaylayout = (RelativeLayout) popupWindow.findViewById(R.id.workdaylayout);
		everydaylayout = (RelativeLayout) popupWindow.findViewById(R.id.everydaylayout);
		check00 = (ImageView) popupWindow.findViewById(R.id.check00);
		check01 = (ImageView) popupWindow.findViewById(R.id.check01);
		check02 = (ImageView) popupWindow.findViewById(R.id.check02);
		check03 = (ImageView) popupWindow.findViewById(R.id.check03);
		check04 = (ImageView) popupWindow.findViewById(R.id.check04);
		text00 = (TextView) popupWindow.findViewById(R.id.text00);
		text01 = (TextView) popupWindow.findViewById(R.id.text01);
		text02 = (TextView) popupWindow.findViewById(R.id.text02);
		text03 = (TextView) popupWindow.findViewById(R.id.text03);
		text04 = (TextView) popupWindow.findViewById(R.id.text04);
		switch (date) {
		case "80":
			check00.setBackgroundResource(R.drawable.check_true);
			check01.setBackgroundResource(R.drawable.check_false);
			check02.setBackgroundResource(R.drawable.check_false);
			check03.setBackgroundResource(R.drawable.check_false);
			check04.setBackgroundResource(R.drawable.check_false);
			break;
		case "7f":
			check00.setBackgroundResource(R.drawable.check_false);
			check01.setBackgroundResource(R.drawable.check_true);
			check02.setBackgroundResource(R.drawable.check_false);
			check03.setBackgroundResource(R.drawable.check_false);
			check04.setBackgroundResource(R.drawable.check_false);
			break;
		case "3e":
			check00.setBackgroundResource(R.drawable.check_false);
			check01.setBackgroundResource(R.drawable.check_false);
			check02.setBackgroundResource(R.drawable.check_true);
			check03.setBackgroundResource(R.drawable.check_false);
			check04.setBackgroundResource(R.drawable.check_false);
			break;
		case "41":
			check00.setBackgroundResource(R.drawable.check_false);
			check01.setBackgroundResource(R.drawable.check_false);
			check02.setBackgroundResource(R.drawable.check_false);
			check03.setBackgroundResource(R.drawable.check_true);
			check04.setBackgroundResource(R.drawable.check_false);
			break;
		default:
			check00.setBackgroundResource(R.drawable.check_false);
			check01.setBackgroundResource(R.drawable.check_false);
			check02.setBackgroundResource(R.drawable.check_false);
			check03.setBackgroundResource(R.drawable.check_false);
			check04.setBackgroundResource(R.drawable.check_true);
			break;
		}
		onlylayout.setOnClickListener(this);
		everydaylayout.setOnClickListener(this);
		workdaylayout.setOnClickListener(this);
		weekendlayout.setOnClickListener(this);
		customlayout.setOnClickListener(this);
		// setContentView runs after show and swaps in the inflated view. getLayoutParams is read
		// only after that, because a view inflated with a null parent has no params until it is
		// attached; the FrameLayout cast relies on the dialog's frame holding it. The other
		// dialogs below follow the same order.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		setDatedialog = builder.create();
		setDatedialog.setView(getLayoutInflater().inflate(
				R.layout.linkagesetdate, null));
		setDatedialog.show();
		setDatedialog.setContentView(popupWindow);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow
				.getLayoutParams();
		layout.width = width;
		layout.height = Tools.dip2px(this, 250) + 10;
		layout.gravity = Gravity.BOTTOM;
		layout.bottomMargin = 0;
		popupWindow.setLayoutParams(layout);
		setDatedialog.setCanceledOnTouchOutside(true);
		Window window = setDatedialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = width;
		window.setWindowAnimations(R.style.dialog_frombotom);
		setDatedialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}
	 /**
	  * Lists the devices with the given itemid marked. The pick is read back only when the dialog
	  * is cancelled, by tapping outside or pressing back; getItemName then resets itemid and
	  * setselectindex, which save passes on to getColdCode.
	  */
	 private void setEquitmentDialog(String itemidstr){		
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			LayoutInflater inflater = LayoutInflater.from(this);
			View popupWindow = inflater.inflate(R.layout.linkagesetequipment, null);
			ListView equimentlist=(ListView)popupWindow.findViewById(R.id.equimentlist);
			final EquimentAdapter equimentadapter=new EquimentAdapter(this, arer_controls_list,itemidstr);
			Log.e("itemid", itemidstr);
			equimentlist.setAdapter(equimentadapter);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			EquitmentDialog = builder.create();
			EquitmentDialog.setView(getLayoutInflater().inflate(R.layout.linkagesetequipment, null));
			EquitmentDialog.show();
			EquitmentDialog.setContentView(popupWindow);
			FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow
					.getLayoutParams();
			layout.width = width;
			layout.height = LayoutParams.WRAP_CONTENT;
			layout.gravity = Gravity.BOTTOM;
			layout.bottomMargin = 0;
			popupWindow.setLayoutParams(layout);
			EquitmentDialog.setCanceledOnTouchOutside(true);
			Window window = EquitmentDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.BOTTOM;			
			lp.width = width;
			window.setWindowAnimations(R.style.dialog_frombotom);
			EquitmentDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					equimentname.setText(getItemName(equimentadapter.getItemid()));
				}
			});
	 }
	/**
	 * Shows the action for the current condition. For temperature, it shows the greater or less
	 * module text and a target row that opens setOptionListDialog. For humidity, it shows the
	 * module text alone and hides the row. optionnumtext is kept as a field so the target list can
	 * update it.
	 */
	private void setOptionDialog(){		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupWindow = inflater.inflate(R.layout.linkagesetoption, null);
		RelativeLayout optionnumber  = (RelativeLayout) popupWindow.findViewById(R.id.optionnumber);
		TextView optiontext=(TextView)popupWindow.findViewById(R.id.optiontext);
		optionnumtext=(TextView)popupWindow.findViewById(R.id.optionnumtext);
		if(parameterflag==0){
			if(isgreater){optiontext.setText(air_control_module_0x02);}
			else {optiontext.setText(air_control_module_0x05);}			
			optionnumber.setVisibility(View.VISIBLE);
			optionnumtext.setText(targetem);
			optionnumber.setOnClickListener(this);
		}
		else if(parameterflag==1){
			optiontext.setText(air_control_module_0x03);
			optionnumber.setVisibility(View.GONE);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		OptionDialog = builder.create();
		OptionDialog.setView(getLayoutInflater().inflate(R.layout.linkagesetoption, null));
		OptionDialog.show();
		OptionDialog.setContentView(popupWindow);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow
				.getLayoutParams();
		layout.width = width;
		layout.height = LayoutParams.WRAP_CONTENT;
		layout.gravity = Gravity.BOTTOM;
		layout.bottomMargin = 0;
		popupWindow.setLayoutParams(layout);
		OptionDialog.setCanceledOnTouchOutside(true);
		Window window = OptionDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.dimAmount= 0.5f;
		lp.width = width;
		window.setWindowAnimations(R.style.dialog_frombotom);
		OptionDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}
	 /**
	  * Weekday picker. Confirming turns the checked rows into a bit mask with row i as bit i, so
	  * rows 0 and 6 give 1 + 64 = 65, written "41". Row 1 alone gives "02", and nothing checked
	  * gives "00".
	  */
	 private void setSelectDateDialog(String date) {		
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			LayoutInflater inflater = LayoutInflater.from(this);
			View popupWindow = inflater.inflate(R.layout.linkagesetdatecustom, null);
			ListView weklistview=  (ListView) popupWindow.findViewById(R.id.weklistview);
			Button canclebtn = (Button) popupWindow.findViewById(R.id.cancleselect);
			Button confirmbtn = (Button) popupWindow.findViewById(R.id.confirmselect);
			final WeekAdapter weekadapter=new WeekAdapter(this, date);
			weklistview.setAdapter(weekadapter);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			SelectDateDialog = builder.create();
			SelectDateDialog.setView(getLayoutInflater().inflate(R.layout.linkagesetdatecustom, null));
			SelectDateDialog.show();
			SelectDateDialog.setContentView(popupWindow);
			FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow
					.getLayoutParams();
			layout.width = width;
			layout.height = LayoutParams.WRAP_CONTENT;
			layout.gravity = Gravity.BOTTOM;
			layout.bottomMargin = 0;
			popupWindow.setLayoutParams(layout);
			SelectDateDialog.setCanceledOnTouchOutside(true);
			Window window = SelectDateDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.BOTTOM;			
			lp.width = width;
			window.setWindowAnimations(R.style.dialog_frombotom);
			SelectDateDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			canclebtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (SelectDateDialog != null) {
						SelectDateDialog.dismiss();
						SelectDateDialog = null;
					}
					
				}
			});
			confirmbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Row i adds 2^i. Math.pow returns a double, and += on an int casts the sum
					// back, which is exact for these small powers.
					boolean [] select=weekadapter.getselectitem();
					int sum=0;
					for(int i=0;i<select.length;i++){
						if(select[i])				
			              sum+= Math.pow(2, i);	
					}
					// Date also takes the mask, so the picker reopens on it next time.
					setdate=decodeNum(sum);
					Date=setdate;
					selectdatatext.setText(Tools.getDate(LinkageSetActivity.this, setdate));
					if (SelectDateDialog != null) {
						SelectDateDialog.dismiss();
						SelectDateDialog = null;
					}
				}
			});
		}
	/**
	 * Parameter popup, placed at the tapped view's left edge and 80 dp above its top. The last
	 * constructor argument makes it focusable so it takes input. Its background color comes from
	 * Tools.getColorValue with the page height and the view's screen y. Both buttons go to
	 * onClick, which dismisses the popup.
	 */
	protected void initPopuptWindow(View v) {
		int height=ll_ls.getHeight();
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.parselector, null, false);
		LinearLayout  boxbackground=(LinearLayout)popupWindow_view
				.findViewById(R.id.boxbackground);
		parpopupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		parpopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		GradientDrawable  p =(GradientDrawable) boxbackground.getBackground();
		p.setColor(Tools.getColorValue(height, location[1], "#6b00c0", "#01b7c0"));
		parpopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				(location[1] - Tools.dip2px(this, 80)));
		Button tembtn=(Button)popupWindow_view.findViewById(R.id.select_temp);//温度选择
		Button humbtn=(Button)popupWindow_view.findViewById(R.id.select_hum);//相对湿度选择
		tembtn.setOnClickListener(this);
		humbtn.setOnClickListener(this);
		// A touch that reaches the popup's root closes the popup. Returning false leaves the event
		// unconsumed.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (parpopupWindow != null && parpopupWindow.isShowing()) {
					parpopupWindow.dismiss();
					parpopupWindow = null;
				}
				return false;
			}
		});
	}
	/**
	 * Comparison popup. For humidity it shows only greater-than and sits 40 dp above the view; for
	 * temperature it shows both at 80 dp. lessbtn gets its listener only in temperature mode.
	 */
	protected void initConditionPopuptWindow(View v) {
		int height=ll_ls.getHeight();
		int initpopupheight=0;
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.conditionselector, null, false);
		LinearLayout  boxbackground=(LinearLayout)popupWindow_view
				.findViewById(R.id.conboxbackground);
		Button greaterbtn=(Button)popupWindow_view.findViewById(R.id.select_greater);//大于
		Button lessbtn=(Button)popupWindow_view.findViewById(R.id.select_less);//小于
		if(parameterflag==1){
			initpopupheight=40;
            lessbtn.setVisibility(View.GONE);
		}
		else if(parameterflag==0){
			initpopupheight=80;
            lessbtn.setVisibility(View.VISIBLE);
            lessbtn.setOnClickListener(this);
		}
		greaterbtn.setOnClickListener(this);
		ConditionpopupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ConditionpopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		GradientDrawable  p =(GradientDrawable) boxbackground.getBackground();
		p.setColor(Tools.getColorValue(height, location[1], "#6b00c0", "#01b7c0"));
		ConditionpopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				(location[1] - Tools.dip2px(this, initpopupheight)));
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (ConditionpopupWindow != null && ConditionpopupWindow.isShowing()) {
					ConditionpopupWindow.dismiss();
					ConditionpopupWindow = null;
				}
				return false;
			}
		});
	}
	/**
	 * Threshold list popup, 200 dp above the view and filled from temdata or humdata according to
	 * parameterflag. A pick encodes the two leading digits as two hex digits into
	 * setconditionvalue, updates temdefault or humdefault and the condition text, and writes the
	 * choice into textview.
	 */
	protected void initNumPopuptWindow(View v,final TextView textview) {
		int height=ll_ls.getHeight();
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.numberselector, null, false);
		LinearLayout  boxbackground=(LinearLayout)popupWindow_view
				.findViewById(R.id.numboxbackground);
		ListView listview=(ListView)popupWindow_view
				.findViewById(R.id.numlistview);
		listview.setDividerHeight(0);
		listview.setVerticalScrollBarEnabled(false);
		NumAdapter adapter = null;
		if(parameterflag==0){
			adapter = new NumAdapter(this, temdata);	
		}
		else if(parameterflag==1){
			adapter = new NumAdapter(this, humdata);		
		}
		listview.setAdapter(adapter);
		NumpopupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		NumpopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		GradientDrawable  p =(GradientDrawable) boxbackground.getBackground();
		p.setColor(Tools.getColorValue(height, location[1], "#6b00c0", "#01b7c0"));
		NumpopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				(location[1] - Tools.dip2px(this, 200)));
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (NumpopupWindow != null && NumpopupWindow.isShowing()) {
					NumpopupWindow.dismiss();
					NumpopupWindow = null;
				}
				return false;
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String data="";
				if(parameterflag==0){
					  data=temdata[position];
					  // Padded to two hex digits, the same as decodeNum: 26℃ gives 1a and 50%
					  // gives 32.
					  setconditionvalue=Integer.toHexString(Integer.parseInt(data.substring(0, 2)));
					  if(setconditionvalue.length()<2){
						  setconditionvalue="0"+setconditionvalue;
					  } 
					  temdefault=data;
					  if(compareflag==0){
						  conditionshowtext.setText(link_when_t+">"+data+link_hour);
					  }
					  else if(compareflag==1){
						  conditionshowtext.setText(link_when_t+"<"+data+link_hour);
					  }
				}
				else if(parameterflag==1){
					  data=humdata[position];
					  setconditionvalue=Integer.toHexString(Integer.parseInt(data.substring(0, 2)));
					  if(setconditionvalue.length()<2){
						  setconditionvalue="0"+setconditionvalue;
					  } 
					  humdefault=data;
					  // Humidity offers only greater-than, so compareflag 1 gets no text here.
					  if(compareflag==0){
						  isdehum=true;
						  conditionshowtext.setText(link_when_h+">"+data+link_hour);
					  }
				}
				textview.setText(data);
				if (NumpopupWindow != null && NumpopupWindow.isShowing()) {
					NumpopupWindow.dismiss();
					NumpopupWindow = null;
				}
			}
		});
	}
	/**
	 * Target list in a white box 80 dp wide at the bottom-right, offset by 15 dp and 43 dp. A pick
	 * becomes targetem, the option dialog's number and the action text, whose cold or hot prefix
	 * follows iscold. Save later parses the two leading digits of targetem into each frame.
	 */
	private void setOptionListDialog(){			
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupWindow = inflater.inflate(R.layout.numberselector_white, null);
		LinearLayout  boxbackground=(LinearLayout)popupWindow
				.findViewById(R.id.numboxbackground);
		GradientDrawable  p =(GradientDrawable) boxbackground.getBackground();
		p.setColor(Color.rgb(255, 255, 255));	
		ListView listview=(ListView)popupWindow
				.findViewById(R.id.numlistview);
		listview.setDividerHeight(0);
		listview.setVerticalScrollBarEnabled(false);
		NumWhiteAdapter adapter = null;
		if(parameterflag==0){
			adapter = new NumWhiteAdapter(this, temdata);	
		}
		else if(parameterflag==1){
			adapter = new NumWhiteAdapter(this, humdata);		
		}
		listview.setAdapter(adapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		OptionListDialog = builder.create();
		OptionListDialog.setView(getLayoutInflater().inflate(R.layout.numberselector, null));
		OptionListDialog.show();
		OptionListDialog.setContentView(popupWindow);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow
				.getLayoutParams();
		layout.width = Tools.dip2px(this, 80);
		layout.height = LayoutParams.WRAP_CONTENT;
		layout.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		layout.bottomMargin = 0;
		popupWindow.setLayoutParams(layout);
		OptionListDialog.setCanceledOnTouchOutside(true);
		Window window = OptionListDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount= 0.5f;
		lp.width = Tools.dip2px(this, 80);
		lp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		lp.x = Tools.dip2px(this, 15);   
		lp.y = Tools.dip2px(this, 43);   
		window.setWindowAnimations(R.style.dialog_frombotom);
		OptionListDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String data="";
				if(parameterflag==0){
					  data=temdata[position];
				}
				else if(parameterflag==1){
					  data=humdata[position];
				}
				targetem=data;
				optionnumtext.setText(data);
				if(iscold){
					optionsteptext.setText(link_cold_to+targetem);
				}
				else {
					optionsteptext.setText(link_hot_to+targetem);
				}
				if (OptionListDialog != null && OptionListDialog.isShowing()) {
					OptionListDialog.dismiss();
					OptionListDialog = null;
				}
			}
		});
	}
	@Override
	public void initData() {
		
	}

	/**
	 * HttpInterface gets this context and the handler before any request. The device list and the
	 * edit extras load before InitCompentent, which reads them through getItemName. InitCompentent
	 * runs before init, which writes into the time labels it looks up. With no devices, a tip
	 * dialog opens.
	 */
	@Override
	public void childOnCreate() {
		commonhttppost=HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		instance.addActivity(this);
		arercontrol = new Arer_control(this);
		linkagedbhelper = new LinkageDbHelper(this);
		   hostid = getIntent().getStringExtra("hostid");
			arer_controls_list = arercontrol.GetAirControlsofArea(hostid, "AIR");
			linkagelist = linkagedbhelper.getAllLinkageofArea(hostid);
			linkagename = getIntent().getStringExtra("linkagename");
			// A missing extra defaults to true, which means adding.
			addflag = getIntent().getBooleanExtra("isnew",true);
			if(!addflag){
				starthourtime=getIntent().getStringExtra("starthourtime");
				startminutime=getIntent().getStringExtra("startminutime");
				stophourtime = getIntent().getStringExtra("stophourtime");
				stopminutime = getIntent().getStringExtra("stopminutime");
				Date = getIntent().getStringExtra("Date");
				condition = getIntent().getStringExtra("condition");
				optiontype = getIntent().getStringExtra("optiontype");
				optionvalu = getIntent().getStringExtra("optionvalu");
				itemid = getIntent().getStringExtra("itemid");
				// Saving encodes these, so an edit keeps the rule it loaded.
				setdate = Date;
				setcondition = condition.substring(0, 2);
				setconditionvalue = condition.substring(4, 6);
				OPTIONCODE = optiontype;
			}
			 InitCompentent(addflag,Date,condition,optiontype,optionvalu);
			init(addflag,starthourtime,startminutime,stophourtime,stopminutime);
		// Attaches a sequence of seven guide images to the linkage_main view.
		GuideTools.fillGuideDatas(this, R.id.linkage_main, new int[]{R.drawable.linkage_step_2,R.drawable.linkage_step_3,
				R.drawable.linkage_step_4,R.drawable.linkage_step_5,R.drawable.linkage_step_6,R.drawable.linkage_step_7,R.drawable.linkage_step_8});
		if((arer_controls_list != null && arer_controls_list.size() == 0)){
			DialogWidget mDialog = new DialogWidget();
			mDialog.showStudyTipsDialog(this, link_no_air);
		}
			
	}
	@Override
	public void findViewById() {
		
	}
	@Override
	public void setListener() {
		
	}
	/**
	 * Responses from HttpInterface arrive here and are passed on to handler1, which acts on
	 * msg.what.
	 */
	@Override
	public void handlerMessage(Message msg) {
        handler1.sendMessage(msg);
	}
	@Override
	public void handlerError() {
		
	}
	/**
	 * Created in a field initializer with no Looper argument, so handleMessage runs on the main
	 * thread that builds the activity.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {		
			// On what 25, the added rule is stored under the name and code from the last save.
			// newlinkagecode is then set back to the empty literal, so the guard skips a repeated
			// message. A time in seconds from msg.obj, when present, is shown through
			// getStartTime.
			case 25:
				//联动数据添加到数据库中
				if(linkagename!=null&&newlinkagecode!=""){
					//更新本地联动列表
					linkagedbhelper.insertLinkageToArea(hostid,itemid,linkagename,newlinkagecode,"1");
					newlinkagecode="";
					HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
					if(data != null) {
						NoBgToast.showToastfff(LinkageSetActivity.this, getStartTime(data.get("time").toString()), 0);
					}
					sendSuccessBroadcast();
				}
				break;
			// On what 32 and 35, a failure toast is shown, GETSENCE is broadcast and the page
			// closes.
			case 32:
				NoBgToast.showToastfff(LinkageSetActivity.this, addsencefail,0);
				sendFailBroadcast();
				break;
			// On what 34, the stored rule is updated from the hostid, linkagename and linkagecode
			// in msg.obj, using this page's current itemid. substring(1) drops the first
			// character, where save puts a one-character name.
			case 34:
				NoBgToast.showToastfff(LinkageSetActivity.this, updsencesuccess,0);
				HashMap<String, Object> modifeydata1 = new HashMap<String, Object>();
				modifeydata1=(HashMap<String, Object>) msg.obj;
				String hostid1 = modifeydata1.get("hostid").toString();
				String linkagename1 = modifeydata1.get("linkagename").toString();
				String linkagecode1 = modifeydata1.get("linkagecode").toString();
				String sublinkagecode1 = linkagecode1.substring(1, linkagecode1.length());
				linkagedbhelper.updateLinkageArea(hostid1,itemid,linkagename1,sublinkagecode1,"1");
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				if(data != null) {
					NoBgToast.showToastfff(LinkageSetActivity.this, getStartTime(data.get("time").toString()), 0);
				}
				sendSuccessBroadcast();
				break;
			case 35:
				NoBgToast.showToastfff(LinkageSetActivity.this, updsencefail,0);
				sendFailBroadcast();
				break;					
			default:
				break;
			}

		}
	};
}
