/*
 * Drives a set-top-box remote screen: each on-screen key sets a key number, which keyStbEncode
 * turns into a 10-byte command from the device's stored parent codes and sends through
 * HttpInterface. It also manages user-defined buttons: broadcasts from the custom-button grid
 * trigger adding, learning, sending or deleting, each a server request whose reply comes through
 * handlerMessage into mHandler1, which then updates the local code database and the grid.
 * findViewById must run before any key click, because it loads codemap, hostid and the device id
 * that every send uses, and it resets the static toggle state.
 */
package com.belvenix.gesture;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.code.encode.ControlEncode;
import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StbControl extends ControlAbstractActivity implements View.OnClickListener{
	/*
	 * SETTING_TYPE_STB08,10,20 类型第一次发送时储存子母码，之后每次发送切换子母码
	 * (有些按键下发功能码后发送公共码会有变化)
	 * **/
	public static int mSTB20 = 0xFF;
	/**
	 * 0xFF means no frame of that type has been encoded yet; the fields are static, so the toggle
	 * state is shared across instances until findViewById resets it.
	 */
	public static int mSTB08 = 0xFF;
	public static int mSTB10 = 0xFF;
	private FrameLayout stblayout;
	private LinearLayout stbbackground;
	private ImageButton stb_up, stb_bottom, stb_left,stb_right, stb_ok;
	private RelativeLayout stb_watch, stb_return, stb_menu, stb_add, stb_down;
	private Button stb_custom,stb_await, channel, sound;
	private int mkey;// 当前按键编号
	/**
	 * After setListener or a sound/channel click exactly one is true; they decide whether the add
	 * and down keys send volume or channel key numbers.
	 */
	private boolean boolean_sound = true, boolean_channel = false;
	
	/**
	 * Key id of the custom button being learned, parsed from the newcustombtn broadcast and sent
	 * back as updatekeyid once a learned code arrives.
	 */
	private int mToken = 0;
	private ControlEncode controlencode;
	private Control_codes_dbhelper control_code_helper;//数据库帮助类
	//自定义按钮
	private Arer_control arer_control;//数据库操作帮助类
	private GridView customGridView;//自定义按钮的界面
	private CustomAdapter customadapter;
	/**
	 * The insert values hold the name and placeholder code of a button being added until handler
	 * case 5 confirms it; the update values hold the id and learned code until case 7 writes them
	 * locally.
	 */
	private String insertkeycode, insertkeyname, updatekeyid, updatekeycode, newkeyname;
	private AlertDialog addcustombtnDialog;//添加自定义按钮类型的Dialog
	private AlertDialog dialogCustom;//自定义按钮的Dialog
	private RelativeLayout myselftitlelayout, customoptionlayout;//自定按钮的标题栏和删除操作栏
	private List<String> customName = new ArrayList<String>();
	private ProgressBar progressbar;//长时间未响应时的提示控件 的进度控件
	private RelativeLayout optionlayout;//长时间未响应时的提示控件底层布局
	private String hostid;
	//定义父母码的Map集合
	public HashMap<String, String> codemap = new HashMap<String, String>();
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();//自定义按钮数据
	private String selectoritemid;//机顶盒控制类型
	private HttpInterface commonhttppost;
	/**
	 * Set by regFilter so onDestroy unregisters the receiver only after it was registered.
	 */
	private boolean isRegFilter = false;
	private boolean BooleanNewBtn = false;//正在学习新自定义按钮
	/**
	 * Receives the server replies forwarded by handlerMessage; msg.what selects the result, and
	 * cases 1, 5, 7 and 9 apply confirmed changes to the local code database or the grid.
	 */
	final Handler mHandler1 = new  Handler(){
		public void handleMessage (Message msg) {
		    switch (msg.what) {
		    case 2://study fail
		    	NoBgToast.showToastfff(StbControl.this,studyfail,Toast.LENGTH_SHORT);
		    	break;
			case 1://(study)recive key flag
				HashMap<String,String> keys = new HashMap<String,String>();
				keys = (HashMap<String,String>)msg.obj;
				String keydata = keys.get("data").toString().trim();
				if ((keydata != null) || !(keydata.equals("")))
				{
					if (BooleanNewBtn)//if add new btn state
					{
						// Only a 224-character code completes learning; any other length leaves
						// BooleanNewBtn set, so a later reply can still finish it.
						if (keydata.length() == 224)
						{
							BooleanNewBtn = false;
							// The token from the newcustombtn broadcast becomes the key id sent to
							// the server; case 7 reuses updatekeyid and updatekeycode for the
							// local write.
							updatekeyid = ""+ mToken;
							updatekeycode = keydata;
							NoBgToast.showToastfff(StbControl.this,studysuccess,Toast.LENGTH_SHORT);//study success show
							commonhttppost.updatecustombtnhttp(hostid,instance.getUsername(), selectoritemid,updatekeyid, newkeyname,updatekeycode,instance.getCheckcode());
							//update to server
						}
					}
				}
				break;
			case 3:
				NoBgToast.showToastfff(StbControl.this,optionsuccess,Toast.LENGTH_SHORT);
				break;//opsuccess
			case 4:
				NoBgToast.showToastfff(StbControl.this,optionfail,Toast.LENGTH_SHORT);
				break;
			case 5://custom btn addsuccess
				HashMap<String,String> key = new HashMap<String,String>();
				key = (HashMap<String,String>)msg.obj;
				// The server-assigned id is stored with the name and placeholder code saved in
				// addCustomButton, flagged T; a later learning round replaces the code and sets
				// the flag to F in case 7.
				String key_id = key.get("keyid").toString();
				//add success
				control_code_helper.inserNewcodeToControl(selectoritemid, key_id, insertkeyname, insertkeycode, "T", "");
				if (addcustombtnDialog != null)
				{
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				// showCustom rebuilds the grid dialog from the database, so the new row shows at
				// once.
				showCustom();
				NoBgToast.showToastfff(StbControl.this,addcustombtnsuccess,Toast.LENGTH_SHORT);//UpdateUI
				 
				break;
			case 18://custom button long click, show delete option bar
				customoptionlayout.setVisibility(View.VISIBLE);
				myselftitlelayout.setVisibility(View.INVISIBLE);
				customadapter.setbooleandelete(true);
				break;
			case 6://add fail
				
				NoBgToast.showToastfff(StbControl.this,addcustombtnfail,Toast.LENGTH_SHORT);//UpdateUI
				break;
			case 7://update custombutton success
				control_code_helper.updateKeyCode(selectoritemid, updatekeyid, updatekeycode, "F");
				// Reloading from the database keeps the adapter list in line with the row just
				// updated.
				listKeyCode.clear();
				listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
				customadapter.setDataList(listKeyCode);
				customadapter.notifyDataSetChanged();
				NoBgToast.showToastfff(StbControl.this,updatecustombtnsuccess,Toast.LENGTH_SHORT);
				break;
			case 8://update custombutton fail
				NoBgToast.showToastfff(StbControl.this,updatecustombtnfail,Toast.LENGTH_SHORT);//UpdateUI
				break;
			case 9://custombutton delete succcess
				// DeleteKey.keyids was filled by the delete button in showCustom before the
				// request, so the ids removed locally match the ones sent.
				String[] keyid = DeleteKey.keyids;
				for (int i = 0; i < keyid.length; i++)
				{
					String keyids = keyid[i];
					control_code_helper.deletNameofArer(selectoritemid, keyids);
				}

				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				listKeyCode.clear();
				listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
				customadapter.setDataList(listKeyCode);
				customadapter.setbooleandelete(false);
				customadapter.notifyDataSetChanged();
				// When the long-wait prompt exists, its progress bar is shown again and its option
				// layout hidden.
				if (progressbar != null)
				{
					progressbar.setVisibility(View.VISIBLE);
					optionlayout.setVisibility(View.GONE);
				}
				NoBgToast.showToastfff(StbControl.this,deletecustombtnsuccess,Toast.LENGTH_SHORT);
				break;
			case 16://custombutton delete fail
				NoBgToast.showToastfff(StbControl.this,deletecustombtnfail,Toast.LENGTH_SHORT);//UpdateUI
				break;
			}
	        
		 }
	}; 
	
	/**
	 * Must run after setContentView in childOnCreate, or every lookup returns null.
	 */
	private void initcompentent() {
		stblayout = (FrameLayout)findViewById(R.id.stblayout);
		stbbackground = (LinearLayout)findViewById(R.id.stbbackground);
		stb_custom = (Button) findViewById(R.id.stb_custom);
		stb_await = (Button) findViewById(R.id.stb_await);
		stb_up = (ImageButton) findViewById(R.id.stb_up);
		stb_bottom = (ImageButton) findViewById(R.id.stb_bottom);
		stb_left = (ImageButton) findViewById(R.id.stb_left);
		stb_right = (ImageButton) findViewById(R.id.stb_right);
		stb_ok = (ImageButton) findViewById(R.id.stb_ok);
		stb_watch = (RelativeLayout) findViewById(R.id.stb_watch);
		stb_return = (RelativeLayout) findViewById(R.id.stb_return);
		stb_menu = (RelativeLayout) findViewById(R.id.stb_menu);
		stb_add = (RelativeLayout) findViewById(R.id.stb_add);
		stb_down = (RelativeLayout) findViewById(R.id.stb_down);
		channel = (Button) findViewById(R.id.channel);
		sound = (Button) findViewById(R.id.sound);
	}

	//注册广播
    public void regFilter()
    {
    	// Each action is routed in mReceiver.onReceive; the flag set after registering lets
    	// onDestroy unregister only what was registered.
    	IntentFilter filter = new IntentFilter();
		filter.addAction("CUSTOMLONGCLICK");//长按按钮的广播事件（WHAT）18
		filter.addAction("ADDNEWCUSTOMBUTTON");
		filter.addAction("newcustombtn");
		filter.addAction("oldcustombtn");//自定义发送按键
		registerAppReceiver(mReceiver, filter);
		isRegFilter = true;//注册标志位确定广播注册成功
    }
    /**
     * 添加自定义按钮功能实现
     */
	private void addCustomButton() {
		//跳出对话框
		if (dialogCustom != null)//dialogCustom当前有内容，关闭（取消）
		{
			// The grid dialog is closed first so the name dialog does not open on top of it.
			dialogCustom.dismiss();
			dialogCustom = null;
		}
		EditNameDialog(new EditFinish() {
			
			@Override
			public void editFinishMethod(String editstring) {
				insertkeyname = editstring;
				// The button is created with the placeholder code 111; its real code is learned
				// later through the newcustombtn broadcast and handler case 1.
				insertkeycode = "111";
				commonhttppost.addcustombtnhttp(hostid,instance.getUsername(), selectoritemid, insertkeyname, insertkeycode,"-1",instance.getCheckcode());
				//send study statue to server
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Clicks that ClickTool reports as fast double clicks are dropped entirely, including the
		// sound and channel toggles.
		if (!ClickTool.isFastDoubleClick()) {
			switch (v.getId()) {
		   
			case R.id.stb_custom://custrom button
				showCustom();
				break;
			case R.id.stb_await:
				// keyStbEncode reads the code pair at positions key-1 and key, so key 1 uses bytes
				// 0 and 1 of the second parent code and key 45 uses bytes 44 and 45.
				mkey = 01;
				break;
			case R.id.stb_ok:
				mkey = 31;
				break;
			case R.id.stb_up:
				mkey = 27;
				break;
			case R.id.stb_left:
				mkey = 29;
				break;
			case R.id.stb_bottom:
				mkey = 35;
				break;
			case R.id.stb_right:
				mkey = 33;
				break;
			case R.id.stb_watch:
				mkey = 21;
				break;
			case R.id.stb_return:
				mkey = 25;
				break;
			case R.id.stb_menu:
				mkey = 45;
				break;
			case R.id.stb_add:
				// Add sends 37 in volume mode or 41 in channel mode; down does the same with 39
				// and 43.
				if (boolean_sound) {
					mkey = 37;
				} else if (boolean_channel){
					mkey = 41;
				}	
				break;
			case R.id.channel:
				boolean_sound = false;
				boolean_channel = true;
				sound.setTextColor(getResources().getColor(R.color.white));
				channel.setTextColor(getResources().getColor(R.color.blue));
				break;
			case R.id.sound:
				boolean_sound = true;
				boolean_channel = false;
				sound.setTextColor(getResources().getColor(R.color.blue));
				channel.setTextColor(getResources().getColor(R.color.white));
				break;
			case R.id.stb_down:
				if (boolean_sound) {
					mkey = 39;
				}
				else if(boolean_channel)
				{
					mkey = 43;
				}
				break;
			default:
				// Unmatched ids set 0; the custom and mode cases leave mkey at the 0 left by the
				// last send, so none of them sends a command.
				mkey = 00;
				break;
			
			}
			// Resetting to 0 after sending keeps a later click that assigns no key from resending
			// the previous one.
			if(mkey != 0){
				SendCmdPost(mkey);
				mkey = 0;
			}
		}
	}
	
	/**
	 * 将按键编码为控制码并发送到服务器
	 * @param key
	 */
	private void SendCmdPost(int key)
	{
		// Encoding reads and advances the static toggle state, so repeating the same key can
		// produce a different byte 5 each time.
		String codestr = keyStbEncode(codemap,key);
		
		commonhttppost.sendoptioncmd(hostid,instance.getUsername(), codestr, instance.getCheckcode());
	}
	
	/**
	 * 根据父母码生成按键的控制码
	 * STB20、STB08、STB10 类型在第一次发送后，每次发送都切换第6字节的子母码位
	 */
	public static String keyStbEncode(HashMap<String, String> codemap,int key){
			
		// Preconditions: codemap holds all three entries, the first code yields at least 1 byte,
		// the third at least 4 and the second at least key+1, otherwise the array reads below
		// throw.
		String codeFirst = codemap.get("codefirst");
		String codeSecond = codemap.get("codesecond");
		String codeThird = codemap.get("codethird");
		//解析成2进制
		String first = Tools.hexStr2Bytes(codeFirst);
		String second = Tools.hexStr2Bytes(codeSecond);
		String third = Tools.hexStr2Bytes(codeThird);
		byte[] datafirst = Tools.hexStringToBytes(first);
		byte[] datasecond = Tools.hexStringToBytes(second);
		byte[] datathird = Tools.hexStringToBytes(third);
		// Frame layout: byte 0 is 0x30, byte 1 is 0, byte 2 the device type, bytes 3 and 4 the
		// key's code pair, bytes 5 to 8 the common code, byte 9 the checksum.
		byte[] data = new byte[10];
		data[0] = 0x30;
		data[1] = 0x00;
		data[2] = datafirst[0];
		data[3] = datasecond[key-1];
		data[4] = datasecond[key];
		data[5] = datathird[0];
		data[6] = datathird[1];
		data[7] = datathird[2];
		data[8] = datathird[3];

		// For types 0x04, 0x0a and 0x21 the first call only records byte 5; each later call flips
		// one bit (0x20, 0x08 or 0x10) of the stored value and writes it back. Example for STB20
		// with byte 5 of 0x45: the first send keeps 0x45, the next sends 0x65, the one after 0x45
		// again.
		if(datafirst[0] == 0x04){/////////////////STB20
			//xor 0x20
			if(mSTB20 == 0xff){
				// data[5] is a signed byte, so values of 0x80 and above are stored as negative
				// ints; the XOR and the byte cast still give the intended low 8 bits.
				mSTB20 = data[5];
			}else{
				mSTB20 = (mSTB20)^0x20;
				data[5] = (byte) mSTB20;
			}
		}else if(datafirst[0] == 0x0a){/////////////////STB08
			//xor 0x08
			if(mSTB08 == 0xff){
				mSTB08 = data[5];
			}else{
				mSTB08 = (mSTB08)^0x08;
				data[5] = (byte) mSTB08;
			}
		}else if (datafirst[0] == 0x21) {///////////////////STB10
			//xor 0x10
			if(mSTB10 == 0xff){
				mSTB10 = data[5];
			}else{
				mSTB10 = (mSTB10)^0x10;
				data[5] = (byte) mSTB10;
			}
		}
			
		// The checksum is the low 8 bits of the sum of bytes 0 to 8; a sum of 0x1A3 stores 0xA3.
		data[9] = (byte) (data[0]+data[1]+data[2]+data[3]+data[4]+data[5]+data[6]+data[7]+data[8]);
		String codestr = Tools.bytesToHexString(data);
		return codestr;
			
	}
	
	
	/**
	 * 处理自定义按钮相关的广播
	 */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() 
	{
    	@Override
		public void onReceive(Context context, Intent intent) 
    	{
    		if(intent.getAction().equals("CUSTOMLONGCLICK"))//CUSTOM LONG CLICK
    		{
    			Message msg = new Message();
    			msg.what = 18;
    			mHandler1.sendMessage(msg);
    		}
    		else if (intent.getAction().equals("ADDNEWCUSTOMBUTTON"))
    		{
    			addCustomButton();
    		}
    		else if(intent.getAction().equals("newcustombtn"))
    		{
    			//study from control
    			BooleanNewBtn = true;
				// The keyid and keyname extras must be present, and keyid must parse as an int or
				// parseInt throws.
				String keyid = intent.getExtras().getString("keyid").trim();
				newkeyname = intent.getExtras().getString("keyname").trim();
				mToken = Integer.parseInt(keyid);
				if (addcustombtnDialog != null)
				{
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				// BooleanNewBtn is already set when the study request goes out, so the code
				// arriving in handler case 1 is stored for this button.
				commonhttppost.sendStudyCmd(hostid,instance.getUsername(),instance.getCheckcode());
				showStudingBefor();
    		}
    		else if (intent.getAction().equals("oldcustombtn"))//intentaction
    		{
    			String keycode = intent.getExtras().getString("keycode");//get the keycode will transmit
    			// A code under 10 characters, such as the 3-character placeholder, is treated as
    			// not yet learned and only a prompt is shown.
    			if(keycode.length() < 10){
    				NoBgToast.showToastfff(StbControl.this,long_study,Toast.LENGTH_SHORT);
    			}else{
    				commonhttppost.sendoptioncmd(hostid,instance.getUsername(), keycode, instance.getCheckcode());//send keycod to server
    			}
    		}
    	}	
	};
	
	/**
	 * custom设置自定义按钮的Dialog
	 */
	@SuppressLint("InflateParams") 
	@SuppressWarnings("deprecation")
	private void showCustom() {
		
		// Reloaded from the database on each call so the grid reflects changes made by the handler
		// cases.
		listKeyCode.clear();

		listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// A fresh layout is inflated per call, so the title, option bar and grid fields always
		// point at the dialog now shown.
		View view = inflater.inflate(R.layout.myselfbutton, null);

		myselftitlelayout = (RelativeLayout)view.findViewById(R.id.myselftitle);
		//custom choose layout
		customoptionlayout  = (RelativeLayout)view.findViewById(R.id.customoptionlayout);
		Button deletebtn = (Button)customoptionlayout.findViewById(R.id.customdelete);
		Button canclebtn = (Button)customoptionlayout.findViewById(R.id.customcancle);
		//配置custombutton 删除的按键事件		
		canclebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				// A new adapter with delete mode off replaces the one holding any delete
				// selection.
				customadapter = new CustomAdapter(StbControl.this, listKeyCode, false);
				customGridView.setAdapter(customadapter);//update UI now to current type code
			}
		});
		
		deletebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<String> deletelist = new ArrayList<String>();
				deletelist = customadapter.getDeleteList();
				if(deletelist != null){
					int length = deletelist.size();
					if (length >= 1) {//变成数组
						String[] keyids = new String[length];
						for (int j = 0; j < deletelist.size(); j++)
						{
							String sss = (String) deletelist.get(j);
							keyids[j] = sss;
						}
						// Kept for handler case 9, which removes the same ids locally once the
						// server confirms.
						DeleteKey.keyids = keyids;
						commonhttppost.deletecustombtnhttp(hostid,instance.getUsername(), selectoritemid, deletelist,instance.getCheckcode());//to server
					}
				}
			}
		});
		
		customGridView = (GridView)view.findViewById(R.id.myselfgridview); 
		customoptionlayout.setVisibility(View.INVISIBLE);
		myselftitlelayout.setVisibility(View.VISIBLE);
		customName.clear();
				
		// customName mirrors the key names in grid order.
		for (int i = 0; i < listKeyCode.size(); i++)
		{
			customName.add(i,listKeyCode.get(i).get("keyname").toString());
		}
		
		
		customadapter = new CustomAdapter(StbControl.this,listKeyCode,false);
		customGridView.setAdapter(customadapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		dialogCustom = builder.create();

		// The view is attached through setContentView after show(), and only then are its layout
		// params read and resized to the dialog width and 400 dp height.
		dialogCustom.show();
		dialogCustom.setContentView(view);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		lp.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
		lp.height = Tools.dip2px(this, 400);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(lp);
		dialogCustom.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dialogCustom.getWindow().setWindowAnimations(R.style.dialog_normal);
		//用户点击取消按钮
		dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		setAllTypeFace(view);
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegFilter) {
			this.unregisterReceiver(mReceiver);
			isRegFilter = false;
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
		// The shared HttpInterface is pointed at this activity and the handler set here before the
		// layout is loaded.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		setContentView(R.layout.stb_control);
		super.setHeadInfo(stb);
		arer_control = new Arer_control(StbControl.this);
		control_code_helper = new Control_codes_dbhelper(StbControl.this);
	}

	@Override
	public void findViewById() {
		initcompentent();
		regFilter();
		String selector_control=getIntent().getStringExtra("Selector_Control");
		hostid = getIntent().getStringExtra("hostid");
		selectoritemid = selector_control;
		// selector_control serves both as the device id in server calls and as the key for reading
		// parent codes and custom buttons from the database.
		controlencode = new ControlEncode(this,selector_control);//“选择设备”中的对应类型
		//设置父母码
		codemap = controlencode.getCodeFromSql();
		// Resetting the static toggles makes the first send on this screen record byte 5 again
		// instead of flipping a value left from an earlier screen.
		mSTB20 = 0xFF;
		mSTB08 = 0xFF;
		mSTB10 = 0xFF;
		//自定义按钮数据
		if (listKeyCode.isEmpty())//only load when listKeyCode is empty
		{
			listKeyCode = control_code_helper.GetCodeOfControl(selector_control);
		}
		
		sound.setTextColor(getResources().getColor(R.color.blue));
			
	}

	@Override
	public void setListener() {
		stb_custom.setOnClickListener(this);
		stb_await.setOnClickListener(this);
		stb_up.setOnClickListener(this);
		stb_bottom.setOnClickListener(this);
		stb_left.setOnClickListener(this);
		stb_right.setOnClickListener(this);
		stb_ok.setOnClickListener(this);
		stb_watch.setOnClickListener(this);
		stb_return.setOnClickListener(this);
		stb_menu.setOnClickListener(this);
		stb_add.setOnClickListener(this);
		stb_down.setOnClickListener(this);
		channel.setOnClickListener(this);
		sound.setOnClickListener(this);
		// Starts in volume mode, matching the blue sound label set in findViewById.
		boolean_sound = true;
		boolean_channel = false;
	}
	

	@Override
	public void handlerMessage(Message msg) {
		// Forwards each message unchanged to mHandler1, where msg.what picks the case.
		mHandler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {
		
	}

}
