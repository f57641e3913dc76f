/*
 * A TV remote screen. A short tap on a fixed key looks up the code learned for that key number and
 * sends it through HttpInterface. A long tap by a user whose class is "1" starts a learning cycle,
 * and the learned code comes back as message 1 in Handler1. User-defined buttons are shown in a
 * grid dialog, and broadcasts from that grid drive the add, learn, delete and send requests.
 * Replies passed to handlerMessage are re-posted to Handler1, whose message codes decide which
 * local helper is written and which list is reloaded. Fields such as mkey, mToken, BooleanNewBtn
 * and the insert/update fields carry the context of a request until its reply is handled, so they
 * must not change in between.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The same onClick and onLongClick handle the fixed keys and the number-pad keys: a click sends
 * the stored code for a key number, and a long click learns a code for that same number.
 */
public class CommonTVControl extends ControlAbstractActivity implements View.OnClickListener,View.OnLongClickListener{
	private ImageButton power_btn,up_btn,down_btn,left_btn,right_btn,ok_btn ;
	//音量增减，频道增减
	private RelativeLayout sound_up,sound_down,channel_up,channel_down,editlayout;
	private Button sound_btn,return_btn,menu_btn,myself_btn,control_num;
	private Control_codes_dbhelper control_code_helper;
	
	/**
	 * mkey is the key number of the last pressed fixed key, or -1 for none; Handler1 reads it
	 * again when a learned code arrives. mToken is the numeric keyid of the user-defined button
	 * being learned and starts at 0.
	 */
	private int mToken,mkey = -1;

	private byte mReadBuf[] = new byte[112];
	
	private boolean isRegFilter = false;

	//添加自定义按钮
	private AlertDialog dialogCustom,dialog_number;
	private AlertDialog addcustombtnDialog;
	private RelativeLayout customoptionlayout,myselftitlelayout;
	private GridView customGridView;	//显示自定义按钮

	/**
	 * Set to true only by a newcustombtn broadcast; Handler1 case 1 uses it to pick the
	 * user-defined-button update instead of the fixed-key add/update, then clears it.
	 */
	private boolean BooleanNewBtn = false;
	private String newKeyname = "";
	/**
	 * Rebuilt in showCustom from the keyname of each row in listKeyCode, in the same order.
	 */
	private List<String> customName = new ArrayList<String>();
	private CustomAdapter customadapter;
	private LinearLayout tvbelow;
	private FrameLayout tvlayout;

	private ProgressBar progressbar;
	private TextView   reminder_text;

	//自定义按键
	//按键查看
	private  CustomControlKeyCode customcontrolkeycode;
	//解析服务器返回的数据集合
	private   ArrayList<HashMap<String, Object>> listCustomKeyCode = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows for user-defined buttons from Control_codes_dbhelper; this is the list the grid adapter
	 * shows.
	 */
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();

	private HttpInterface httpinterface;
	private String hostid;
	private String itemid;
	private String studyingcode;  //存储每次学习完毕后的Code
	/**
	 * insertkeyname and insertkeycode are saved when an add request is sent, and case 5 writes
	 * them locally once the server returns a keyid.
	 */
	private String insertkeyname;
	private String insertkeycode;
	/**
	 * updatekeyid and updatekeycode are saved just before updatecustombtnhttp, and case 7 writes
	 * them to the local helper.
	 */
	private String updatekeyid;
	private String updatekeycode;

	/**
	 * Every request result is handled here by msg.what, so the local databases change only after
	 * the matching server reply succeeds.
	 */
	private Handler Handler1=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://学习成功
					HashMap<String,Object> map=new HashMap<String,Object>();
					// The reply object is a map whose "data" entry holds the learned code, trimmed
					// before it is checked.
					String value_string=((HashMap<String,Object>)msg.obj).get("data").toString().trim();
					if(value_string != null && !value_string.equals("")) {
						// Only a code of exactly 224 characters counts as a success; any other
						// length falls through with no toast and no request.
						if(value_string.length()==224){
							NoBgToast.showToastfff(CommonTVControl.this, studysuccess, Toast.LENGTH_SHORT);
							if(BooleanNewBtn){  //代表是在添加按钮并编辑按键
								BooleanNewBtn = false;
								// Saved so case 7 can write the same id and code locally after the
								// server accepts the update.
								updatekeyid = mToken+"";
								updatekeycode = value_string;
								httpinterface.updatecustombtnhttp(hostid,instance.getUsername(),itemid,mToken+"",newKeyname,value_string,instance.getCheckcode());
							}else{
								// Kept for case 19 or 21, which store it under mkey once the
								// server answers.
								studyingcode = value_string;
								// For example, after a long press on "up" mkey is 43; if no row in
								// listCustomKeyCode has keydigitalcode "43", an add is sent and
								// reply 19 inserts it, otherwise an update is sent and reply 21
								// overwrites it.
								if(isAdd(mkey+"")){
									httpinterface.addcustomkeyhttp(instance.getUsername(),itemid,mkey+"",value_string,instance.getCheckcode());
								}else{
									httpinterface.updatecustomkeyhttp(instance.getUsername(),itemid,mkey+"",value_string,instance.getCheckcode());
								}
							}
						}
					}
					break;
				case 2://学习失败
					NoBgToast.showToastfff(CommonTVControl.this,studyfail,Toast.LENGTH_SHORT);
					break;
				case 3://数据库成功
					NoBgToast.showToastfff(CommonTVControl.this, optionsuccess, Toast.LENGTH_SHORT);
					break;
				case 4://数据库失败
					NoBgToast.showToastfff(CommonTVControl.this, optionfail, Toast.LENGTH_SHORT);
					break;
				case 5://插入学习的按键名和网络成功
					HashMap<String,Object> newmap=new HashMap<String,Object>();
					newmap=(HashMap<String,Object>)msg.obj;
					// The server-assigned keyid becomes the local id of the new button.
					String keyid=newmap.get("keyid").toString();

					// The new row gets flag "T"; case 7 writes "F" when a learned code is later
					// stored for the button.
					control_code_helper.inserNewcodeToControl(itemid, keyid, insertkeyname, insertkeycode, "T","");
					if(addcustombtnDialog != null) {
						addcustombtnDialog.dismiss();
						addcustombtnDialog = null;
					}
					// showCustom reloads listKeyCode and builds a new dialog, so the added button
					// appears in the grid.
					showCustom();
					NoBgToast.showToastfff(CommonTVControl.this, addcustombtnsuccess, Toast.LENGTH_SHORT);
					break;
				case 6://服务器插入失败

					NoBgToast.showToastfff(CommonTVControl.this, addcustombtnfail, Toast.LENGTH_SHORT);
					break;
				case 7://更新网络数据库成功
					control_code_helper.updateKeyCode(itemid, updatekeyid, updatekeycode, "F");
					listKeyCode.clear();
					// listKeyCode is replaced by a fresh read rather than edited, so the adapter
					// is given the new list before it is notified.
					listKeyCode = control_code_helper.GetCodeOfControl(itemid);
					customadapter.setDataList(listKeyCode);
					customadapter.notifyDataSetChanged();
					NoBgToast.showToastfff(CommonTVControl.this, updatecustombtnsuccess, Toast.LENGTH_SHORT);
					break;
				case 8://服务器更新失败
					NoBgToast.showToastfff(CommonTVControl.this, updatecustombtnfail, Toast.LENGTH_SHORT);
					break;
				case 22:
					NoBgToast.showToastfff(CommonTVControl.this, updatecustombtnfail, Toast.LENGTH_SHORT);
					break;
				case 9://删除数据库
					// DeleteKey.keyids was filled by the delete button in showCustom just before
					// the request, so the same ids are removed locally here.
					String[] keyids = DeleteKey.keyids;
					for(int i = 0; i < keyids.length; i++){
						control_code_helper.deletNameofArer(itemid, keyids[i]);
					}
					// Leaves delete mode: the options bar is hidden, the title comes back and the
					// adapter stops offering deletion.
					customoptionlayout.setVisibility(View.INVISIBLE);
					myselftitlelayout.setVisibility(View.VISIBLE);
					listKeyCode.clear();
					listKeyCode = control_code_helper.GetCodeOfControl(itemid);
					customadapter.setDataList(listKeyCode);
					customadapter.setbooleandelete(false);
					customadapter.notifyDataSetChanged();
					NoBgToast.showToastfff(CommonTVControl.this, deletecustombtnsuccess, Toast.LENGTH_SHORT);
					break;
				case 16://删除服务器
					NoBgToast.showToastfff(CommonTVControl.this, deletecustombtnfail, Toast.LENGTH_SHORT);
					break;
				// Reached through the CUSTOMLONGCLICK broadcast; it relies on showCustom having
				// created customoptionlayout, myselftitlelayout and customadapter.
				case 18: //长按自定义按钮时
					customoptionlayout.setVisibility(View.VISIBLE);
					myselftitlelayout.setVisibility(View.INVISIBLE);
					customadapter.setbooleandelete(true);
					break;
				case 19: //第一次插入按键 成功
					// Stores the code under mkey, so mkey must still hold the long-pressed key; a
					// successful tap in between resets it to -1.
					customcontrolkeycode.inserNewcodeToControl(itemid, mkey+"", studyingcode);
					listCustomKeyCode.clear();
					listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);
					if(addcustombtnDialog != null) {
						addcustombtnDialog.dismiss();
						addcustombtnDialog = null;
					}
					// editlayout may be null, so the view switch is guarded.
					if(editlayout != null){
						editlayout.setVisibility(View.GONE);
						progressbar.setVisibility(View.VISIBLE);
					}
					NoBgToast.showToastfff(CommonTVControl.this,addcustombtnsuccess,Toast.LENGTH_SHORT);
					break;
				case 20://第一次插入按键 失败
					NoBgToast.showToastfff(CommonTVControl.this,addcustombtnfail,Toast.LENGTH_SHORT);
					break;
				case 21: //第二次或者以上 更改按键 成功
					// Same steps as case 19, except the existing local row is updated instead of a
					// new one inserted.
					customcontrolkeycode.updateKeyCode(itemid, mkey+"", studyingcode);
					listCustomKeyCode.clear();
					listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);
					if(addcustombtnDialog != null) {
						addcustombtnDialog.dismiss();
						addcustombtnDialog = null;
					}
					if(editlayout != null){
						editlayout.setVisibility(View.GONE);
						progressbar.setVisibility(View.VISIBLE);
					}
					NoBgToast.showToastfff(CommonTVControl.this,updatecustombtnsuccess,Toast.LENGTH_SHORT);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Binds the layout set in childOnCreate, so it must run after setContentView.
	 */
	private void initcompentent(){
		tvlayout = (FrameLayout) findViewById(R.id.tvlayout);
		tvbelow = (LinearLayout) findViewById(R.id.tvbelow);
		sound_btn=(Button) findViewById(R.id.tv_control_sound);
		up_btn=(ImageButton) findViewById(R.id.tv_control_up);
		down_btn=(ImageButton) findViewById(R.id.tv_control_down);
		left_btn=(ImageButton) findViewById(R.id.tv_control_left);
		right_btn=(ImageButton) findViewById(R.id.tv_control_right);
		ok_btn=(ImageButton) findViewById(R.id.tv_control_ok);
		sound_up=(RelativeLayout) findViewById(R.id.tv_control_sound_up);
		sound_down=(RelativeLayout) findViewById(R.id.tv_control_sound_down);
		channel_up=(RelativeLayout) findViewById(R.id.tv_control_channel_up);
		channel_down=(RelativeLayout) findViewById(R.id.tv_control_channel_down);
		myself_btn=(Button) findViewById(R.id.tv_control_myself);
		return_btn=(Button) findViewById(R.id.tv_control_return);
		menu_btn=(Button) findViewById(R.id.tv_control_menu);
		power_btn=(ImageButton) findViewById(R.id.tv_control_power);
		reminder_text=(TextView) findViewById(R.id.reminder_text);
		control_num=(Button) findViewById(R.id.tv_control_number);
	}
	@Override
	public void initData() {
	}
	/**
	 * Binds the views, registers the broadcast receiver and sets up the instance returned by
	 * HttpInterface.getInstance with this activity and handler before any request is sent.
	 */
	@Override
	public void findViewById() {
		
		initcompentent();
		  regFilter();
		httpinterface = HttpInterface.getInstance();
		httpinterface.setContext(this);
		httpinterface.setHandler(handler);
		httpinterface.initHttpInterface();
	}

	@Override
	public void setListener() {
		
		sound_btn.setOnClickListener(this);
		up_btn.setOnClickListener(this);
		down_btn.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		sound_up.setOnClickListener(this);
		sound_down.setOnClickListener(this);
		channel_up.setOnClickListener(this);
		channel_down.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		menu_btn.setOnClickListener(this);
		power_btn.setOnClickListener(this);
		myself_btn.setOnClickListener(this);
		control_num.setOnClickListener(this);
		
		sound_btn.setOnLongClickListener(this);
		up_btn.setOnLongClickListener(this);
		down_btn.setOnLongClickListener(this);
		left_btn.setOnLongClickListener(this);
		right_btn.setOnLongClickListener(this);
		ok_btn.setOnLongClickListener(this);
		sound_up.setOnLongClickListener(this);
		sound_down.setOnLongClickListener(this);
		channel_up.setOnLongClickListener(this);
		channel_down.setOnLongClickListener(this);
		return_btn.setOnLongClickListener(this);
		menu_btn.setOnLongClickListener(this);
		power_btn.setOnLongClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Taps that come too close together are ignored, so one press sends only one command.
		if(!ClickTool.isFastDoubleClick()){
			switch (v.getId()) {
				case R.id.tv_control_power://电源
					mkey=11;


					break;
				case R.id.tv_control_myself://自定义
					// -1 means no code is sent; this tap only opens the user-defined button
					// dialog.
					mkey=-1;
					showCustom();
					break;
				case R.id.tv_control_ok://OK键
					mkey=41;

					break;
				case R.id.tv_control_up://上
					mkey=43;

					break;
				case R.id.tv_control_left://左
					mkey=45;
					break;
				case R.id.tv_control_down://下
					mkey=49;
					break;
				case R.id.tv_control_right://右
					mkey=47;
					break;
				case R.id.tv_control_sound_up://音量加
					mkey=9;
					break;
				case R.id.tv_control_sound_down://音量减
					mkey=1;
					break;
				case R.id.tv_control_menu://菜单
					mkey=5;
					break;
				case R.id.tv_control_sound://静音
					mkey=13;
					break;
				case R.id.tv_control_return://返回
					mkey=39;
					break;
				case R.id.tv_control_number://数字
					mkey=-1;
					shownumberkeyboard();
					break;
				case R.id.tv_control_channel_up://频道加
					mkey=3;

					break;
				case R.id.tv_control_channel_down://频道减
					mkey=7;
					break;
				case R.id.one:
					mkey=15;
					break;
				case R.id.two:
					mkey=17;
					break;
				case R.id.three:
					mkey=19;
					break;
				case R.id.four:
					mkey=21;
					break;
				case R.id.five:
					mkey=23;
					break;
				case R.id.six:
					mkey=25;
					break;
				case R.id.seven:
					mkey=27;
					break;
				case R.id.eight:
					mkey=29;
					break;
				case R.id.nine:
					mkey=31;
					break;
				case R.id.zero:
					mkey=35;
					break;
				case R.id.more_num:
					mkey=33;
					break;
				case R.id.av_tv:
					mkey=37;
					break;
				default:
					mkey=-1;
					break;
			}
			// Example: a tap on "up" sets mkey to 43, and KeyWrite("43") returns the code of the
			// matching row, which is sent. If no code was learned, KeyWrite returns "", a to_study
			// toast is shown and mkey keeps its value.
			if (mkey != -1){
				String code = KeyWrite(mkey + ""); //控制机顶盒 写入
				if(code.equals("")){
					NoBgToast.showToastfff(this, to_study, Toast.LENGTH_SHORT);
				}else{
					httpinterface.sendoptioncmd(hostid,instance.getUsername(),code,instance.getCheckcode());
					// Reset only after a send, so a later reply cannot attach to this key.
					mkey = -1;
				}
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Users of any class other than "1" only get a not_permit toast and cannot learn codes.
		if(!instance.getUserclass().equals("1")){
			NoBgToast.showToastfff(this,getResources().getString(R.string.not_permit),Toast.LENGTH_SHORT);
		}else{
			switch (v.getId()) {
				case R.id.tv_control_power://电源
					mkey=11;


					break;
				case R.id.tv_control_ok://OK键
					mkey=41;

					break;
				case R.id.tv_control_up://上
					mkey=43;

					break;
				case R.id.tv_control_left://左
					mkey=45;
					break;
				case R.id.tv_control_down://下
					mkey=49;
					break;
				case R.id.tv_control_right://右
					mkey=47;
					break;
				case R.id.tv_control_sound_up://音量加
					mkey=9;
					break;
				case R.id.tv_control_sound_down://音量减
					mkey=1;
					break;
				case R.id.tv_control_menu://菜单
					mkey=5;
					break;
				case R.id.tv_control_sound://静音
					mkey=13;
					break;
				case R.id.tv_control_return://返回
					mkey=39;
					break;
				case R.id.tv_control_number://数字
					shownumberkeyboard();
					break;
				case R.id.tv_control_channel_up://频道加
					mkey=3;

					break;
				case R.id.tv_control_channel_down://频道减
					mkey=7;
					break;
				case R.id.one:
					mkey=15;
					break;
				case R.id.two:
					mkey=17;
					break;
				case R.id.three:
					mkey=19;
					break;
				case R.id.four:
					mkey=21;
					break;
				case R.id.five:
					mkey=23;
					break;
				case R.id.six:
					mkey=25;
					break;
				case R.id.seven:
					mkey=27;
					break;
				case R.id.eight:
					mkey=29;
					break;
				case R.id.nine:
					mkey=31;
					break;
				case R.id.zero:
					mkey=35;
					break;
				case R.id.more_num:
					mkey=33;
					break;
				case R.id.av_tv:
					mkey=37;
					break;
				default:
					break;
			}
			// The study request is sent and a waiting dialog is shown. mkey is left set because
			// Handler1 case 1 needs it once the learned code arrives.
			if(mkey != -1){
				BooleanNewBtn = false;
				httpinterface.sendStudyCmd(hostid, instance.getUsername(), instance.getCheckcode());
				showStudingBefor();
			}
		}
		// 长按事件始终消费，避免随后触发点击
		return true;
	}
	
	
	/**
	 * Scans listCustomKeyCode and returns the trimmed code of the first row whose keydigitalcode
	 * equals the given key number, or "" when none does. The parameter hides the field of the same
	 * name.
	 */
	private String KeyWrite(String mkey) {
		  String resultcode="";
		for (int i = 0; i < listCustomKeyCode.size(); i++) {
      	 String belongkey = listCustomKeyCode.get(i).get("keydigitalcode").toString().trim();
      	 if(mkey.equals(belongkey)){
      		resultcode =  listCustomKeyCode.get(i).get("code").toString().trim();
      		break;
      	 }
       }
		 return resultcode;
		}

	/**
	 * Returns true when no row in listCustomKeyCode has this key number, which means a learned
	 * code must be added rather than updated.
	 */
	private boolean isAdd(String mkey) {
		boolean result=true;
		for (int i = 0; i < listCustomKeyCode.size(); i++) {
			String belongkey = listCustomKeyCode.get(i).get("keydigitalcode").toString().trim();
			if(mkey.equals(belongkey)){
				result=false;
				break;
			}
		}
		return result;
	}
	
	

	/**
	 * Reloads listKeyCode and builds a new dialog each time it is called, replacing
	 * customoptionlayout, myselftitlelayout, customGridView and customadapter, which Handler1
	 * cases 7, 9 and 18 use later.
	 */
	private void showCustom(){

	   		listKeyCode.clear();
			listKeyCode = control_code_helper.GetCodeOfControl(itemid);

		View view = LayoutInflater.from(this).inflate(R.layout.myselfbutton, null);
		customoptionlayout = (RelativeLayout)view.findViewById(R.id.customoptionlayout);
		myselftitlelayout = (RelativeLayout)view.findViewById(R.id.myselftitle) ;
		Button deletebtn = (Button) customoptionlayout.findViewById(R.id.customdelete);
		Button canclebtn = (Button) customoptionlayout.findViewById(R.id.customcancle);

	   		// Cancelling delete mode installs a new read-only adapter, which drops any selections
	   		// made in the old one.
	   		canclebtn.setOnClickListener(new View.OnClickListener() {

	   			@Override
	   			public void onClick(View v) {
	   				customoptionlayout.setVisibility(View.INVISIBLE);
	   				myselftitlelayout.setVisibility(View.VISIBLE);
					customadapter = new CustomAdapter(CommonTVControl.this,listKeyCode,false);
					customGridView.setAdapter(customadapter);
	   			}
	   		});
	   		// Copies the adapter's selected ids into the static DeleteKey.keyids for case 9, then
	   		// asks the server to delete them. A null or empty selection sends nothing.
	   		deletebtn.setOnClickListener(new View.OnClickListener() {

	   			@Override
	   			public void onClick(View v) {

		   			ArrayList<String> deletelist = new ArrayList<String>();
		   			deletelist = customadapter.getDeleteList();
		   				if(deletelist != null){
		   					int size = deletelist.size();
		   					if(size >= 1){
		   						String[] deletekeyids = new String[size];
		   						for(int i = 0; i < deletelist.size(); i++){
		   							deletekeyids[i] = deletelist.get(i);
		   						}
		   						DeleteKey.keyids = deletekeyids;
		   						httpinterface.deletecustombtnhttp(hostid,instance.getUsername(),itemid,deletelist,instance.getCheckcode());
		   					}
		   				}
	   			}
	   		});
	   		//CustomAdapter中true表示可以编辑删除，false表示只能读取，不允许删除
	   		customGridView = (GridView) view.findViewById(R.id.myselfgridview);//控制自定义按键
	   		customoptionlayout.setVisibility(View.INVISIBLE);
	   		myselftitlelayout.setVisibility(View.VISIBLE);
	   				
	   		customName.clear();
	   		for (int i = 0; i < listKeyCode.size(); i++) {
	   			customName.add(i, listKeyCode.get(i).get("keyname").toString());
	   		}
	   		customadapter = new CustomAdapter(this,listKeyCode,false);
	   		customGridView.setAdapter(customadapter);

		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	   		dialogCustom = builder.create();
	   		// The view has layout params only once setContentView has attached it, so show and
	   		// setContentView must come before the sizing below.
	   		dialogCustom.show();
	   		dialogCustom.setContentView(view);

	   		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
	   		layout.width = (int)getResources().getDimension(R.dimen.normal_dialog_width);
	   		// The height is 400 dp, converted to pixels by Tools.dip2px.
	   		layout.height = Tools.dip2px(this, 400);
	   		layout.gravity = Gravity.CENTER_HORIZONTAL;
	   		view.setLayoutParams(layout);
	   		dialogCustom.setCanceledOnTouchOutside(true);
	   		Window window = dialogCustom.getWindow();
	   		window.setWindowAnimations(R.style.dialog_normal);
	   		
	   		dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
	   		
	   		
	   		setAllTypeFace(view);
	   		
	   	
	   	}

	/**
	 * The keypad buttons use this activity's onClick and onLongClick, which is why those methods
	 * have cases for R.id.one through R.id.av_tv. The keypad stays open after a press.
	 */
	private void shownumberkeyboard(){
		View view = LayoutInflater.from(this).inflate(R.layout.tv_control_number, null);
		    Button one=(Button) view.findViewById(R.id.one);
			Button two=(Button) view.findViewById(R.id.two);
			Button three=(Button) view.findViewById(R.id.three);
			Button four=(Button) view.findViewById(R.id.four);
			Button five=(Button) view.findViewById(R.id.five);
			Button six=(Button) view.findViewById(R.id.six);
			Button seven=(Button) view.findViewById(R.id.seven);
			Button eight=(Button) view.findViewById(R.id.eight);
			Button nine=(Button) view.findViewById(R.id.nine);
			Button zero=(Button) view.findViewById(R.id.zero);
			Button more_num=(Button) view.findViewById(R.id.more_num);
			Button av_tv=(Button) view.findViewById(R.id.av_tv);
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			three.setOnClickListener(this);
			four.setOnClickListener(this);
			five.setOnClickListener(this);
			six.setOnClickListener(this);
			seven.setOnClickListener(this);
			eight.setOnClickListener(this);
			nine.setOnClickListener(this);
			zero.setOnClickListener(this);
			more_num.setOnClickListener(this);
			av_tv.setOnClickListener(this);
			one.setOnLongClickListener(this);
			two.setOnLongClickListener(this);
			three.setOnLongClickListener(this);
			four.setOnLongClickListener(this);
			five.setOnLongClickListener(this);
			six.setOnLongClickListener(this);
			seven.setOnLongClickListener(this);
			eight.setOnLongClickListener(this);
			nine.setOnLongClickListener(this);
			zero.setOnLongClickListener(this);
			more_num.setOnLongClickListener(this);
			av_tv.setOnLongClickListener(this);
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		dialog_number = builder.create();
		dialog_number.show();
		dialog_number.setContentView(view);

		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
		layout.width = (int)getResources().getDimension(R.dimen.normal_dialog_width);
		layout.height = Tools.dip2px(this, 400);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layout);
		dialog_number.setCanceledOnTouchOutside(true);
		Window window = dialog_number.getWindow();
		window.setWindowAnimations(R.style.dialog_normal);
		
		dialog_number.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				}
		});
		
		
		setAllTypeFace(view);
	}

	@Override
	public void childOnCreate() {
		// itemid comes from the "Selector_Control" extra and picks the rows for this control in
		// both helpers. Both lists are loaded here, before any tap or reply reads them.
		instance.addActivity(this);
		setContentView(R.layout.tv_control);
		super.setHeadInfo(tv);
		control_code_helper = new Control_codes_dbhelper(this);
		customcontrolkeycode=new CustomControlKeyCode(this);
		hostid=getIntent().getStringExtra("hostid");
		itemid=getIntent().getStringExtra("Selector_Control");
		type =Typeface.createFromAsset(getAssets(), "yuyuan.ttf");
		listKeyCode.clear();
		listCustomKeyCode.clear();
		listKeyCode = control_code_helper.GetCodeOfControl(itemid);
		listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);

	}

	@Override
	public void handlerMessage(Message msg) {
		Handler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {
		
	}

	@Override
	public void showStudingBefor(){

		View view = LayoutInflater.from(this).inflate(R.layout.studing_befor, null);
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		dialog_befor = builder.create();
		dialog_befor.show();
		dialog_befor.setContentView(view);

		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
		layout.width = (int)getResources().getDimension(R.dimen.normal_dialog_width);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layout);
		Window window = dialog_befor.getWindow();

		window.setWindowAnimations(R.style.dialog_normal);

	}
	/**
	 * Registers mReceiver for the four actions the user-defined grid uses. isRegFilter records
	 * this so onDestroy unregisters only once.
	 */
	public void regFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CUSTOMLONGCLICK");
		intentFilter.addAction("ADDNEWCUSTOMBUTTON");
		intentFilter.addAction("newcustombtn");
		intentFilter.addAction("oldcustombtn");
		registerAppReceiver(mReceiver, intentFilter);
		isRegFilter = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isRegFilter){
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		instance.removeActivity(this);
	}
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if( intent.getAction().equals("CUSTOMLONGCLICK") ){
				Message msg = new Message();
				msg.what=18;
				// Message 18 matches Handler1's case that turns on delete mode in the grid.
				handler.sendMessage(msg);
			}else if( intent.getAction().equals("ADDNEWCUSTOMBUTTON") ){
				addCustomButton();
			}else if(intent.getAction().equals("newcustombtn")){ //为新按钮开始学习
				BooleanNewBtn = true;
				String keyid = intent.getExtras().getString("keyid");
				newKeyname = intent.getExtras().getString("keyname");
				// keyid must be an integer string, or parseInt throws NumberFormatException. The
				// value is kept for Handler1 case 1.
				mToken = Integer.parseInt(keyid);
				if(addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				httpinterface.sendStudyCmd(hostid, instance.getUsername(), instance.getCheckcode());
				showStudingBefor();
			}else if( intent.getAction().equals("oldcustombtn") ){
				String keycode =  intent.getExtras().getString("keycode");
				// A stored code shorter than 10 characters is treated as not yet learned, so a
				// long_study toast is shown instead of a send.
				if( keycode.length() < 10 ){
					NoBgToast.showToastfff(CommonTVControl.this,long_study,Toast.LENGTH_SHORT);
				}else{
					httpinterface.sendoptioncmd(hostid,instance.getUsername(),keycode,instance.getCheckcode());
				}
			}
		}
	};
	/**
	 * Closes the grid dialog and asks for a name. The add request carries code "111" and "-1", and
	 * its reply is handled by Handler1 case 5 or case 6.
	 */
	private void addCustomButton() {
		if(dialogCustom != null) {
			dialogCustom.dismiss();
			dialogCustom = null;
		}
		EditNameDialog(new AbstractActivity.EditFinish() {
			@Override
			public void editFinishMethod(String keyname) {
				insertkeyname = keyname;
				insertkeycode = "111";    //添加了服务器上面的数据库
				httpinterface.addcustombtnhttp(hostid,instance.getUsername(),itemid,keyname,"111","-1",instance.getCheckcode());
			}
		});

	}
}
