/*
 * Drives a TV remote screen. Each key press maps to an odd key number, keyTvEncode turns it into a
 * ten-byte hex frame from the three code strings loaded for the chosen remote, and the frame goes
 * to the host through HttpInterface. Custom buttons are kept in a local database table and on the
 * server. Adding, learning, renaming and deleting them start from broadcasts and finish in
 * mHandler1 when the server reply arrives, so the local rows change only after a success reply.
 * Shared state includes the static toggle bytes and codemap, the pending-learn flag and token, and
 * the key ids queued for deletion.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.encode.ControlEncode;
import com.obnofen.swipelist.widget.NoBgToast;
import com.obnofen.swipelist.widget.OnLongClickLayout;
import com.obnofen.swipelist.widget.longPress;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as click listener for every remote key and as long-press listener for the two volume
 * layouts.
 */
public class TvControl extends ControlAbstractActivity implements View.OnClickListener,longPress{
	private FrameLayout tvlayout;//遥控器所有内容的布局
	private LinearLayout tvbelow;//遥控器OK键所有内容的布局
	private int mKey;//存放哪个KEY被点击了，参照Key键值编码表
	//定义基础按钮
	private Button sound_btn;//音量静音
	private ImageButton up_btn;//上
	private ImageButton down_btn;//下
	private ImageButton left_btn;//左
	private ImageButton right_btn;//右
	private ImageButton ok_btn;//确认
	private OnLongClickLayout sound_up;
	private OnLongClickLayout sound_down;
	private RelativeLayout channel_up;//频道加
	private RelativeLayout channel_down;//频道减
	private Button myself_btn;//自定义
	private Button return_btn;//返回
	private Button menu_btn;//菜单
	private ImageButton power_btn;//电源
	private Button control_num;//数字
	/**
	 * Toggle state for byte 5 of the frame, one per code family; 0xFF means no frame of that
	 * family has been sent yet. Static, so it is shared by every instance and is reset in
	 * setListener.
	 */
	public static int mTV20 = 0xFF;
	public static int mTV08 = 0xFF;
	public static int mTV10 = 0xFF;
	/**
	 * Holds the codefirst, codesecond and codethird strings that keyTvEncode reads; setListener
	 * replaces it from ControlEncode.
	 */
	public static HashMap<String, String> codemap = new HashMap<String, String>();//存放三个编码的值
	private AlertDialog dialog;
	private AlertDialog addcustombtnDialog;//点击添加以后弹出的dialog
	private AlertDialog dialogCustom;//点击自定义遥控按钮生成的dialog
	private CustomAdapter customadapter;
	private  TextView reminder_text;
	private RelativeLayout myselftitlelayout;
	private RelativeLayout customoptionlayout;
	private GridView customGridView;// 用来显示自定义控件
	private ArrayList<HashMap<String,String>> control_code = new ArrayList<HashMap<String,String>>();// 数据库查找到的数据
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();// 存放该遥控器下所有的keyname和keycode
	private List<String> customName = new  ArrayList<String>(); //用来储存按钮上显示的名字
	private EditText edittext;
	private int mToken = 0;//新增按钮时使用的token
	private boolean BooleanNewBtn = false;//true点击了新增按钮false点击了保存按钮
	private boolean isRegFilter = false;//用来判断广播是否注册
	private String selectoritemid;	 //数据库选中的id号
	private String control_name_str;//传入网络的自定义控件的名字
	private String keycode = "";//传入服务器的自定义控件的编码
	private String hostid;//用来存放mHOSTID
	private String newKeyname;//自定义按钮新增时使用的名字
	private String updatekeyid = "";//修改的id
	private String updatekeycode = "";//修改自定义控件的编码
	
	private AlertDialog dialog_number;//点击更多按钮以后用的dialog
	
	private HttpInterface commonhttppost;//网络请求

	private Control_codes_dbhelper control_code_helper;//对数据库的操作
	
	private ControlEncode controlencode;
	/** 获取控件 */
	
	private void initcompentent() {
		// 布局
		tvlayout = (FrameLayout) this.findViewById(R.id.tvlayout);
		tvbelow = (LinearLayout) this.findViewById(R.id.tvbelow);
		// 静音
		sound_btn = (Button) this.findViewById(R.id.tv_control_sound);
		// 上
		up_btn = (ImageButton) this.findViewById(R.id.tv_control_up);
		// 下
		down_btn = (ImageButton) this.findViewById(R.id.tv_control_down);
		// 左
		left_btn = (ImageButton) this.findViewById(R.id.tv_control_left);
		// 右
		right_btn = (ImageButton) this.findViewById(R.id.tv_control_right);
		// OK键
		ok_btn = (ImageButton) this.findViewById(R.id.tv_control_ok);
		//音量加
		sound_up = (OnLongClickLayout) this.findViewById(R.id.tv_control_sound_up);
		//音量减
		sound_down = (OnLongClickLayout) this.findViewById(R.id.tv_control_sound_down);
		// 频道加
		channel_up = (RelativeLayout) this.findViewById(R.id.tv_control_channel_up);
		// 频道减
		channel_down = (RelativeLayout) this.findViewById(R.id.tv_control_channel_down);
		//自定义控件
		myself_btn = (Button)this.findViewById(R.id.tv_control_myself);//自定义控件按钮
		//返回按钮
		return_btn = (Button) this.findViewById(R.id.tv_control_return);
		//菜单按钮
		menu_btn = (Button) this.findViewById(R.id.tv_control_menu);
		//电源按钮
		power_btn = (ImageButton) this.findViewById(R.id.tv_control_power);
		//TVReminderText
		reminder_text = (TextView) this.findViewById(R.id.reminder_text);
		//数字按钮
		control_num = (Button) this.findViewById(R.id.tv_control_number);
	}
	
	//注册自定义控件广播
	public void regFilter(){
		// mReceiver dispatches on each of these five actions.
		IntentFilter filter = new IntentFilter();
		filter.addAction("CUSTOMLONGCLICK");
		filter.addAction("ADDNEWCUSTOMBUTTON");
		filter.addAction("DELETENEWCUSTOMBUTTON");
		filter.addAction("newcustombtn");//新增按钮
		filter.addAction("oldcustombtn");//点击学习按钮
		registerAppReceiver(mReceiver, filter);
		// Recorded so that onDestroy unregisters only when registration happened.
		isRegFilter = true;
	}
	
	//自定义弹出成功消息
	private void showToast(String string){
		NoBgToast.showToastfff(TvControl.this, string, 0);
	}
	
	//定义修改成功广播并且发送
	public void sendSuccessBroadcast(){
		// Broadcast carries only the action CONTROL_ADD_SUCCESS, with no extras.
		Intent add_success = new Intent();
		add_success.setAction("CONTROL_ADD_SUCCESS");
		sendBroadcast(add_success);
	}
	// 重写的freshPress方法，针对长按事件的松开的判断
	// OnLongClickLayout calls it on a thread of its own: the command is sent from the UI thread,
	// whose looper the HTTP client needs for the reply.
	@Override
	public void freshPress(final View v) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
       // 9 and 1 are the volume-up and volume-down key numbers; onClick uses the same 1 for a
       // short press on volume down.
       switch ( v.getId()) {
       
       case R.id.tv_control_sound_up:
    	   SendStudy(9,hostid);
    	   break;
       case R.id.tv_control_sound_down:
    	   SendStudy(1,hostid);
    	   break;
    default:
    	break;
       }
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Taps that ClickTool reports as a fast double click are dropped before any key is chosen.
		if (ClickTool.isFastDoubleClick()) {
			return;
		}
		// Each case maps a view id to the odd key number keyTvEncode expects; cases that open a
		// dialog or do nothing leave mKey at 0.
		switch (v.getId()) {
		case R.id.tv_control_power:
			mKey = 11;//电源
			break;
		case R.id.tv_control_up:
			mKey = 43;//向上
			break;
		case R.id.tv_control_down:
			mKey = 49;//向下
			break;
		case R.id.tv_control_left:
			mKey = 45;//向左
			break;
		case R.id.tv_control_right:
			mKey = 47;//向右
			break;
		case R.id.tv_control_ok:
			mKey = 41;//OK
			break;
		case R.id.tv_control_channel_up:
			mKey = 3;//频道+
			break;
		case R.id.tv_control_channel_down:
			mKey = 7;//频道-
			break;
		case R.id.tv_control_sound:
			mKey = 13;//音量静音
			break;
		case R.id.tv_control_sound_down:
			mKey = 1;//音量-
			break;
		case R.id.tv_control_return:
			mKey = 39;//返回箭头
			break;
		case R.id.tv_control_menu:
			mKey = 5;//菜单
			break;
		case R.id.tv_control_number:
			// Opens the number pad, whose buttons reuse this listener, so their ids are handled in
			// the cases below.
			show_num();
			break;
		case R.id.tv_control_myself:
			showCustom();//打开自定义界面
			break;
	/*******************数字按钮的点击事件*****************/
		case R.id.one:
			mKey = 15;//1
			break;
		case R.id.two:
			mKey = 17;//2
			break;
		case R.id.three:
			mKey = 19;//3
			break;
		case R.id.four:
			mKey = 21;//4
			break;
		case R.id.five:
			mKey = 23;//5
			break;
		case R.id.six:
			mKey = 25;//6
			break;
		case R.id.seven:
			mKey = 27;//7
			break;
		case R.id.eight:
			mKey = 29;//8
			break;
		case R.id.nine:
			mKey = 31;//9
			break;
		case R.id.zero:
			mKey = 35;//0
			break;
		case R.id.more_num:
			mKey = 33;//更多
			break;
		case R.id.av_tv:
			mKey = 37;//av/tv
			break;
		// Leaves mKey at 0, so nothing is sent.
		case R.id.studing_return://返回
			break;
		default:
			// Unknown ids clear mKey so no key from an earlier click is sent.
			mKey = 0;
			break;
		}
		// mKey is reset after sending, so it is 0 when the next click arrives and a click that
		// sets no key sends nothing.
		if (mKey != 0) {
			SendStudy(mKey,hostid);
			mKey = 0;
		}
	}
	/**
	 * 显示自定义遥控器
	 */
	private void showCustom() {
		listKeyCode.clear();
		// Re-read from the database each time the dialog opens, so it reflects inserts and deletes
		// made by mHandler1.
		listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
		
		// 自定义控件条目弹出显示框
		View view = LayoutInflater.from(this).inflate(R.layout.myselfbutton,null);
		myselftitlelayout = (RelativeLayout)view.findViewById(R.id.myselftitle);
		customoptionlayout = (RelativeLayout)view.findViewById(R.id.customoptionlayout);
		Button deletebtn = (Button)customoptionlayout.findViewById(R.id.customdelete);
		Button canclebtn = (Button)customoptionlayout.findViewById(R.id.customcancle);
		// Cancel leaves delete mode: the options bar is hidden, the title is shown, and a fresh
		// adapter is built with the delete flag false.
		canclebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				customadapter = new CustomAdapter(TvControl.this,listKeyCode,false);
				customGridView.setAdapter(customadapter);
				
			}
		});
		deletebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected ids are copied into DeleteKey.keyids before the request, because
				// case 9 of mHandler1 reads them to delete the same rows locally once the server
				// confirms.
				ArrayList deletelist = new ArrayList<String>();
				deletelist = customadapter.getDeleteList();
				if (deletelist != null) {
					int size = deletelist.size();
					// A null or empty selection sends no request.
					if (size >=1) {
						String[] userArray = new String[size];
						for (int i = 0; i < deletelist.size(); i++) {
							userArray[i] = (String) deletelist.get(i);
						}
						DeleteKey.keyids = userArray;
						commonhttppost.deletecustombtnhttp(hostid, instance.getUsername(), selectoritemid, deletelist,instance.getCheckcode());
					}
				}
			}
		});
		customGridView = (GridView)view.findViewById(R.id.myselfgridview);
		customoptionlayout.setVisibility(View.INVISIBLE);
		myselftitlelayout.setVisibility(View.VISIBLE);
		customName.clear();//先清空内容在赋值
		// customName keeps the order of listKeyCode; a row without a keyname value makes toString
		// throw NullPointerException.
		for (int i = 0; i < listKeyCode.size(); i++) {
			customName.add(i,listKeyCode.get(i).get("keyname").toString());
		}
		customadapter = new CustomAdapter(this, listKeyCode,false);
		customGridView.setAdapter(customadapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialogCustom = builder.create();
		dialogCustom.show();
		// show() runs before setContentView so the dialog window exists; the view only gets
		// FrameLayout params once attached, which the cast below relies on.
		dialogCustom.setContentView(view);
		// 给dialogCustom内的布局设置参数
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
		layout.width = (int) getResources().getDimension(
				R.dimen.normal_dialog_width);
		// Height is 400 dp converted to pixels for this screen.
		layout.height = Tools.dip2px(TvControl.this, 400);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layout);
		// 设置点击外部可以取消
		dialogCustom.setCanceledOnTouchOutside(true);
		//设置dialog自定义动画
		dialogCustom.getWindow().setWindowAnimations(R.style.dialog_normal);
		// 反应当取消dialogCustom时做的操作
		dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {
			   @Override
			   public void onCancel(DialogInterface dialog) {
			   }
		});
		setAllTypeFace(view);//为所有的控件设置字体
	}
	
	/**
	 * 显示更多数字键盘
	 */
	private void show_num() {
		View back_goto = null;
		LayoutInflater factory = LayoutInflater.from(TvControl.this);
		back_goto = factory.inflate(R.layout.tv_control_number, null);
		Button one = (Button)back_goto.findViewById(R.id.one);
		Button two = (Button)back_goto.findViewById(R.id.two);
		Button three = (Button)back_goto.findViewById(R.id.three);
		Button four = (Button)back_goto.findViewById(R.id.four);
		Button five = (Button)back_goto.findViewById(R.id.five);
		Button six = (Button)back_goto.findViewById(R.id.six);
		Button seven = (Button)back_goto.findViewById(R.id.seven);
		Button eight= (Button)back_goto.findViewById(R.id.eight);
		Button nine = (Button)back_goto.findViewById(R.id.nine);
		Button zero = (Button)back_goto.findViewById(R.id.zero);
		Button more_num = (Button)back_goto.findViewById(R.id.more_num);
		Button av_tv = (Button)back_goto.findViewById(R.id.av_tv);
		// Pad buttons share onClick, so each digit sends its key (15 through 35, more 33, av/tv
		// 37) while the pad stays open.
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
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog_number = builder.create();
		dialog_number.show();
		dialog_number.setContentView(back_goto);
		// 给dialog内的布局设置参数
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) back_goto.getLayoutParams();
		layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width) ;
		layout.height = Tools.dip2px(TvControl.this, 400);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		back_goto.setLayoutParams(layout);
		// 设置点击外部可以取消
		dialog_number.setCanceledOnTouchOutside(true);
		Window w = dialog_number.getWindow();
		//设置dialog自定义动画
		w.setWindowAnimations(R.style.dialog_normal);
		// 反应当取消dialog时做的操作
		dialog_number.setOnCancelListener(new DialogInterface.OnCancelListener() {
			   @Override
			   public void onCancel(DialogInterface dialog) {

			   }
		});
		setAllTypeFace(back_goto);//设置字体
	}
	
	//发送编码的方法
	private void SendStudy(int _key,String hostid) {
		// Encodes with the static codemap, so setListener must have loaded it first; the frame
		// goes out as a hex string with the user's name and check code.
		String codestr = keyTvEncode(codemap,_key);
		commonhttppost.sendoptioncmd(hostid,instance.getUsername(), codestr,instance.getCheckcode());
	}
	// 键值编码，返回十六进制的编码字符串，第一个字节为0x30
	public static String keyTvEncode(HashMap<String, String> codemap ,int key) {
		// All three code strings must be present; each passes through Tools.hexStr2Bytes and then
		// Tools.hexStringToBytes.
		String codeFirst = codemap.get("codefirst");
		String codeSecond = codemap.get("codesecond");
		String codeThird = codemap.get("codethird");
		String first = Tools.hexStr2Bytes(codeFirst);
		String second = Tools.hexStr2Bytes(codeSecond);
		String third = Tools.hexStr2Bytes(codeThird);
		byte[] datafirst = Tools.hexStringToBytes(first);
		byte[] datasecond = Tools.hexStringToBytes(second);
		byte[] datathird = Tools.hexStringToBytes(third);
		// Frame layout: 0x30, 0x00, the first code byte, two bytes picked by key, four bytes from
		// the third code, then a checksum.
		byte[] data = new byte[10];
		data[0] = (byte) 0x30;
		data[1] = (byte) 0x00;
		data[2] = datafirst[0];
		// Key numbers are odd, so each key owns a pair: key 11 takes datasecond[10] and
		// datasecond[11]. The second code must therefore hold key+1 bytes, which is 50 for key 49.
		data[3] = datasecond[key-1];//当key传过来为1-9数字时，codesecond的索引为0-8,所以此处-1
		data[4] = datasecond[key];
		/******以下三个if语句按类型对data[5]交替求异或******/
		data[5] = datathird[0];
		data[6] = datathird[1];
		data[7] = datathird[2];
		data[8] = datathird[3];
		// For three values of the first code byte, byte 5 alternates between presses. The first
		// frame keeps the stored byte and records it, and each later frame flips one bit. With
		// stored 0x01 and family 0x04, successive sends carry 0x01, 0x21, 0x01, 0x21.
		if (data[2] == 0x04) {
			if (mTV20 == 0xFF) {
				mTV20 = data[5] ;
			}
			else {
				mTV20 = mTV20 ^ 0x20 ;
				data[5] = (byte) mTV20;
			}
		}
		else if (data[2] == 0x0A) {
			if (mTV08 == 0xFF) {
				mTV08 = data[5] ;
			}
			else {
				mTV08 = mTV08 ^ 0x08 ;
				data[5] = (byte) mTV08;
			}
		}
		else if (data[2] == 0x21) {
			if (mTV10 == 0xFF) {
				mTV10 = data[5] ;
			}
			else {
				mTV10 = mTV10 ^ 0x10 ;
				data[5] = (byte) mTV10;
			}
		}
		// Checksum is the sum of bytes 0 to 8 cast to a byte, so only the low eight bits remain: a
		// sum of 0x1A3 gives 0xA3.
		data[9] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4] + data[5]
				+data[6] + data[7] + data[8]) ;//校验和
		String codestr = Tools.bytesToHexString(data);
		return codestr;
	}
	//添加自定义按钮
	private void addCustomButton(){
		
		// The grid dialog is closed before the name dialog opens; case 5 of mHandler1 rebuilds it
		// through showCustom after the server accepts.
		if (dialogCustom != null) {
			dialogCustom.dismiss();
			dialogCustom = null;
		}
		EditNameDialog(new EditFinish() {
			
			@Override
			public void editFinishMethod(String editstring) {
				// Name and code are kept in fields because case 5 of mHandler1 inserts them into
				// the database under the key id the server returns.
				control_name_str = editstring;
				keycode = "111";
				//向服务器发送
				commonhttppost.addcustombtnhttp(hostid, instance.getUsername(), selectoritemid, editstring, "111", "-1", instance.getCheckcode());
			
			}
		});
	
		
	}
	//注销广播和清空内存
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when regFilter ran, and clears the flag so a second call does nothing.
		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		if (type != null) {//清空内存
			type = null;
		}
		// Pairs with addActivity in childOnCreate.
		instance.removeActivity(this);
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		// The shared HttpInterface is given this activity and its handler, so its replies are
		// routed back here.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		//设置内容视图
		setContentView(R.layout.tv_control);
		super.setHeadInfo(tv);
		control_code_helper = new Control_codes_dbhelper(this);
	}
	@Override
	public void findViewById() {
		initcompentent();
		regFilter();
	}
	@Override
	public void setListener() {
		sound_btn.setOnClickListener(this);//静音键
		up_btn.setOnClickListener(this);
		down_btn.setOnClickListener(this);
		
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		
		sound_down.setOnClickListener(this);
		channel_up.setOnClickListener(this);
		channel_down.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		menu_btn.setOnClickListener(this);
		power_btn.setOnClickListener(this);
		myself_btn.setOnClickListener(this);
		control_num.setOnClickListener(this);
		sound_up.setlongPressListener(this);
		sound_down.setlongPressListener(this);
		//获取序列号
		String selector_control = getIntent().getStringExtra("Selector_Control");
		hostid = getIntent().getStringExtra("hostid");
		selectoritemid = selector_control;
		// codemap and the toggle bytes are static. Reloading codemap and resetting all three
		// toggles to 0xFF makes the first frame of each family on this remote use its stored byte
		// 5.
		controlencode = new ControlEncode(this, selector_control);
		codemap = controlencode.getCodeFromSql();
		mTV20 = 0xFF;
		mTV08 = 0xFF;
		mTV10 = 0xFF;
		reminder_text.setVisibility(View.GONE);
		// Loaded here only if still empty; showCustom re-reads it on every open anyway.
		if (listKeyCode.isEmpty()) {
			listKeyCode = control_code_helper.GetCodeOfControl(selector_control);
		}
	}

	//网络回调消息转交给mHandler1处理
	@Override
	public void handlerMessage(Message msg) {
		// Forwarded unchanged, so all reply handling runs in mHandler1.
		mHandler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {
		
	}
	final Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what tells which server call the reply belongs to and whether it succeeded.
			switch (msg.what) {
			case 1:
				HashMap<String, Object> message = new HashMap<String,Object>();
				message = (HashMap<String, Object>) msg.obj;
				String value_string = message.get("data").toString().trim();
				message.clear();
				if (value_string != null && !value_string.equals("")){
					// A reply counts as a learned code only while a learn is pending and it is
					// exactly 224 characters long. The flag is cleared at once so later replies
					// are ignored, and the code is uploaded under the token and name taken from
					// the newcustombtn broadcast.
					if (BooleanNewBtn && value_string.length() == 224) {
						BooleanNewBtn = false;
						updatekeycode = value_string;
						updatekeyid = mToken+"";
						commonhttppost.updatecustombtnhttp(hostid, instance.getUsername(), selectoritemid, updatekeyid, newKeyname, updatekeycode, instance.getCheckcode());
						NoBgToast.showToastfff(TvControl.this, studysuccess, Toast.LENGTH_SHORT);
					}
				}
		
				break;
			case 2:
				
				NoBgToast.showToastfff(TvControl.this, studyfail, Toast.LENGTH_SHORT);
				break;
			case 3:
				NoBgToast.showToastfff(TvControl.this, optionsuccess, Toast.LENGTH_SHORT);
				break;
			case 4:
				NoBgToast.showToastfff(TvControl.this, optionfail, Toast.LENGTH_SHORT);
				break;
			case 5:
				//添加自定义按钮
				HashMap<String, Object> message5 = new HashMap<String,Object>();
				message5 = (HashMap<String, Object>) msg.obj;
				// keyid comes from the server reply and is stored together with the name and code
				// kept by addCustomButton, with flag T.
				String keyid = message5.get("keyid").toString();
				
				control_code_helper.inserNewcodeToControl(selectoritemid, keyid, control_name_str, keycode,"T", "");
				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				showCustom();//从新绘制GridView
				NoBgToast.showToastfff(TvControl.this, addcustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 6:
				NoBgToast.showToastfff(TvControl.this, addcustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 7:
				//修改按钮的成功回调
				control_code_helper.updateKeyCode(selectoritemid, updatekeyid, updatekeycode,"F");
				updatekeyid = "";
				listKeyCode.clear();
				listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
				customadapter.setDataList(listKeyCode);
				customadapter.notifyDataSetChanged();
				NoBgToast.showToastfff(TvControl.this, updatecustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 8:
				NoBgToast.showToastfff(TvControl.this, updatecustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 9:
				//删除自定义按钮
				String[] keyids = DeleteKey.keyids;
				for (int i = 0; i < keyids.length; i++) {
					control_code_helper.deletNameofArer(selectoritemid, keyids[i]);
				}
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				listKeyCode.clear();
				listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
				customadapter.setDataList(listKeyCode);
				customadapter.setbooleandelete(false);
				customadapter.notifyDataSetChanged();
				NoBgToast.showToastfff(TvControl.this, deletecustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 16:
				
				NoBgToast.showToastfff(TvControl.this, deletecustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 18:
				// Enters delete mode: the options bar is shown, the title is hidden, and the
				// adapter is switched to delete mode.
				showToast("success");
				customoptionlayout.setVisibility(View.VISIBLE);
				myselftitlelayout.setVisibility(View.INVISIBLE);
				customadapter.setbooleandelete(true);
				break;
			}
		}
	};
	
	//对注册广播的实现
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent intent) {
			//长按消息
			if ((intent.getAction().equals("CUSTOMLONGCLICK"))) {
				// Long press and delete both post message 18 instead of changing views here, so
				// the mode switch happens in mHandler1.
				Message msg = new Message();
				msg.what = 18;
				mHandler1.sendMessage(msg);
				
			}
			//点击添加
			else if ((intent.getAction().equals("ADDNEWCUSTOMBUTTON"))) {
				addCustomButton();
				
			}
			else if ((intent.getAction().equals("DELETENEWCUSTOMBUTTON"))) {
				//点击删除进入删除模式
				Message msg = new Message();
				msg.what = 18;
				mHandler1.sendMessage(msg);
			}
			//点击新增按钮
			else if (intent.getAction().equals("newcustombtn")) {
				// Marks a learn as pending; the keyid extra must be a decimal integer or parseInt
				// throws. The learn command is sent, and the learned code later arrives as message
				// 1.
				BooleanNewBtn = true;
				String keyid = intent.getExtras().getString("keyid");
				newKeyname = intent.getExtras().getString("keyname");
				mToken = Integer.parseInt(keyid);
				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				//开始向服务器发送学习命令
				commonhttppost.sendStudyCmd(hostid, instance.getUsername(), instance.getCheckcode());
				showStudingBefor();
			}
			//点击已学习的自定义按钮
			else if (intent.getAction().equals("oldcustombtn")) {
				String keycode = intent.getExtras().getString("keycode");
				// Codes shorter than ten characters count as not yet learned, and only a toast is
				// shown; longer ones are sent as stored.
				if (keycode.length() < 10) {
					NoBgToast.showToastfff(TvControl.this, long_study, Toast.LENGTH_SHORT);
				}
				else {
					//向服务器发送使用命令
					commonhttppost.sendoptioncmd(hostid,instance.getUsername(), keycode, instance.getCheckcode());
				}
			}			
		}
	};
	
}
