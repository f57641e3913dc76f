/*
 * Runs a DVD remote-control screen. Each fixed button is mapped in onClick to an odd key number.
 * keyDvdEncode combines that number with the device's stored code template into a 10-byte hex
 * frame, and HttpInterface posts it to the host. User-defined buttons are kept per control in a
 * local database: broadcasts from their grid add, learn, send or mark them for deletion. Server
 * replies return through handlerMessage into mHandler1, which updates the database and refreshes
 * the grid. childOnCreate must set the layout before findViewById looks up the views.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.code.encode.ControlEncode;
import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DvdControl extends ControlAbstractActivity implements View.OnClickListener
{
	private Button dvdreturn,dvd_openclose,dvd_mute,dvd_stop,dvd_menu,dvd_play,dvd_title,
	               dvd_standard,dvd_custom,dvd_upsong,dvd_nextsong,dvd_fastforwad,dvd_fastrewind,
	               dvd_pause;
	private ImageButton dvd_left,dvd_right,dvd_up,dvd_down,dvd_power,dvd_ok;
    /**
     * Key number chosen by the last click; 0 means there is nothing to send, and it is reset to 0
     * after each send.
     */
    private int mkey;
    /**
     * Last value sent in frame byte 5 for templates whose byte 2 is 0x04; 0xFF means no press yet.
     * mDVD08 and mDVD10 do the same for 0x0A and 0x21. They are static, so all instances share
     * them, and findViewById resets them.
     */
    public static int mDVD20=0XFF;
    public static int mDVD08=0XFF;
    public static int mDVD10=0XFF;
    /**
     * Code template loaded from the database; keyDvdEncode reads its codefirst, codesecond and
     * codethird entries.
     */
    public static HashMap<String, String> codemap=new HashMap<String, String>();
    
    private Control_codes_dbhelper control_code_helper; 
    private ControlEncode controlencode;
    private HttpInterface commonhttppost;
    private String hostid,selectoritemid;
    private RelativeLayout customoptionlayout;
    private RelativeLayout myselftitlelayout;
	private List<String> customName = new ArrayList<String>();
	private GridView customGridView;// 自定义控件列表
	private CustomAdapter customadapter;// 自定义控件的适配器
	private boolean isRegFilter = false;
	/**
	 * Custom-button rows from the database, each with at least a keyname entry; showCustom and the
	 * handler reload it after each change.
	 */
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();
	private static int mToken=0;//学习前获取的要设置自定义功能token值
	private AlertDialog dialogCustom;// 自定义控件选择列表的对话框
	private boolean BooleanNewBtn=false;//用  来判断是否是新建的自定义按钮
	private static String newkeyname;//添加新的自定义开关时保存用户输入的名字
	/**
	 * Name and code of a custom button being added, kept until the add reply (what 5) writes them
	 * to the database.
	 */
	private String insertkeyname="",insertkeycode="";
	/**
	 * Id and learned code of a custom button being updated, kept until the update reply (what 7)
	 * stores them.
	 */
	private String updatekeyid="",updatekeycode="";
    
	/*
	 * 函数名称：initCompentent
	 * 功能：    初始化各个组件
	 * 输入参数：void
	 * 输出参数：void
	*/
	private void initCompentent()
	{
		control_code_helper = new Control_codes_dbhelper(this);
		dvdreturn = (Button)findViewById(R.id.dvd_return);
		dvd_openclose = (Button)findViewById(R.id.dvd_openclose);
		dvd_mute = (Button)findViewById(R.id.dvd_mute);
		
		dvd_up = (ImageButton)findViewById(R.id.dvd_up);
		dvd_down = (ImageButton)findViewById(R.id.dvd_down);
		dvd_left = (ImageButton)findViewById(R.id.dvd_left);
		dvd_right = (ImageButton)findViewById(R.id.dvd_right);
		dvd_ok = (ImageButton)findViewById(R.id.dvd_ok);
		dvd_stop = (Button)findViewById(R.id.dvd_stop);
		dvd_menu = (Button)findViewById(R.id.dvd_menu);
		dvd_play = (Button)findViewById(R.id.dvd_play);
		dvd_title = (Button)findViewById(R.id.dvd_title);
		dvd_standard = (Button)findViewById(R.id.dvd_standard);
		dvd_custom = (Button)findViewById(R.id.dvd_custom);
		dvd_power = (ImageButton)findViewById(R.id.dvd_power);
		
		dvd_upsong = (Button)findViewById(R.id.dvd_upsong);
		dvd_nextsong = (Button)findViewById(R.id.dvd_nextsong);
		dvd_fastforwad = (Button)findViewById(R.id.dvd_fastforwad);
		dvd_fastrewind = (Button)findViewById(R.id.dvd_fastrewind);
		dvd_pause = (Button)findViewById(R.id.dvd_pause);
		
		dvdreturn.setOnClickListener(this);
		dvd_openclose.setOnClickListener(this);
		dvd_mute.setOnClickListener(this);
		
		dvd_up.setOnClickListener(this);
		dvd_down.setOnClickListener(this);
		dvd_left.setOnClickListener(this);
		dvd_right.setOnClickListener(this);
		dvd_ok.setOnClickListener(this);
		dvd_stop.setOnClickListener(this);
		dvd_menu.setOnClickListener(this);
		dvd_play.setOnClickListener(this);
		dvd_title.setOnClickListener(this);
		dvd_standard.setOnClickListener(this);
		dvd_custom.setOnClickListener(this);
		dvd_power.setOnClickListener(this);
		dvd_upsong.setOnClickListener(this);
		dvd_nextsong.setOnClickListener(this);
		dvd_fastforwad.setOnClickListener(this);
		dvd_fastrewind.setOnClickListener(this);
		dvd_pause.setOnClickListener(this);
		
		// The Selector_Control extra identifies the control; it keys both the code template and
		// the custom-button rows.
		String selector_control = getIntent().getStringExtra("Selector_Control");
		controlencode =  new ControlEncode(this,selector_control);
		hostid = getIntent().getStringExtra("hostid");
		selectoritemid = selector_control;
		codemap=controlencode.getCodeFromSql();
		// Only loaded when empty, so a list already filled is not replaced here.
		if(listKeyCode.isEmpty())
		{
			listKeyCode = control_code_helper.GetCodeOfControl(selector_control);
		}
	}
	
	// 注册广播
	public void regFilter() {
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("CUSTOMLONGCLICK");// 自定义控件长按广播
		ifilter.addAction("ADDNEWCUSTOMBUTTON");// 添加自定义新控件
		ifilter.addAction("newcustombtn");// 使用自定义新控件功能
		ifilter.addAction("oldcustombtn");// 使用自定义老控件功能
		// isRegFilter lets onDestroy unregister only a receiver that was actually registered.
		registerAppReceiver(mReceiver, ifilter);
		isRegFilter = true;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		// Pairs with addActivity in childOnCreate.
		instance.removeActivity(this);
	}

	/*
	 * 获取行为事件
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The long-click path does not touch views here; it posts what 18 so mHandler1
			// switches the grid into delete mode.
			if (arg1.getAction().equals("CUSTOMLONGCLICK")) {
				Message m = new Message();
				m.what = 18;
				mHandler1.sendMessage(m);
			}
			else if (arg1.getAction().equals("ADDNEWCUSTOMBUTTON")) {
                addCustomButton();
            } 
			else if (arg1.getAction().equals("newcustombtn")) {
            	// Arms BooleanNewBtn so that only a study reply following this request updates a
            	// button. The keyid extra must be numeric, or Integer.parseInt throws
            	// NumberFormatException.
            	BooleanNewBtn = true;
                String strkeyid = arg1.getExtras().getString("keyid");
                newkeyname = arg1.getExtras().getString("keyname").trim();
                mToken=Integer.parseInt(strkeyid);
            	commonhttppost.sendStudyCmd(hostid, MyApplication.getUsername(), MyApplication.getCheckcode());
            	showStudingBefor();
            }
			else if (arg1.getAction().equals("oldcustombtn")) {//使用老的自定义控制按钮，发送指令
            	String keycode  = arg1.getExtras().getString("keycode");
            	// A newly added button is stored with code "111" (length 3), so pressing it only
            	// shows the long_study prompt until a learned code replaces it.
            	if(keycode.length()<10)
            	{
            		NoBgToast.showToastfff(DvdControl.this, long_study, 0);
            	}
            	else {
            		commonhttppost.sendoptioncmd(hostid, MyApplication.getUsername(), keycode, MyApplication.getCheckcode());
				}
            }
		}
	};

	/*
	 * 添加自定义面板
	 */
	private void addCustomButton() {
		// The custom dialog is dropped here; after a successful add, what 5 reopens it through
		// showCustom with the new row.
		if (dialogCustom != null) {
			dialogCustom.dismiss();
			dialogCustom = null;
		}

		 AbstractActivity.EditFinish editfinish=new AbstractActivity.EditFinish() {
			
			@Override
			public void editFinishMethod(String msg) {
				// Placeholder code "111" is sent and stashed so the add reply can insert the row
				// with the server's keyid.
				insertkeyname=msg;
				insertkeycode="111";
				commonhttppost.addcustombtnhttp(hostid, MyApplication.getUsername(),
						selectoritemid, msg, "111", "-1",MyApplication.getCheckcode());
			}
		};
		 EditNameDialog(editfinish);


	}
	
	@Override
	public void onClick(View v) 
	{
		 // Rapid repeat clicks are ignored, so one press sends one frame.
		 if(ClickTool.isFastDoubleClick()) return;
		 switch(v.getId()) 
		 {
		 case R.id.dvd_return:
			mkey = 37;
			break;
		 case R.id.dvd_openclose:
			mkey = 33;
			break;
		 case R.id.dvd_mute:
			mkey = 13;
			break;
		 case R.id.dvd_up:
			mkey = 3;
			break;
		 case R.id.dvd_down:
			mkey = 7;
			break;
		 case R.id.dvd_left:
			mkey = 1;
			break;
		 case R.id.dvd_right:
			mkey = 9;
			break;
		 case R.id.dvd_ok:
		    mkey=5;
			break;
		 case R.id.dvd_stop:
			mkey = 23;
			break;
		 case R.id.dvd_menu:
			mkey = 35;
			break;
		 case R.id.dvd_play:
			mkey = 17;
			break;
		 case R.id.dvd_title:
			mkey = 31;
			break;
		 case R.id.dvd_standard:
			mkey = 27;
			break;
		 case R.id.dvd_custom:
			// The custom button opens the dialog instead of sending, so mkey stays 0 and the send
			// below is skipped.
			mkey = 0;
			showCustom();
			break;
		 case R.id.dvd_power:
			mkey = 11;
			break;
		 case R.id.dvd_upsong:
			mkey = 21;
			break;
		 case R.id.dvd_nextsong:
			mkey = 25;
			break;
		 case R.id.dvd_fastforwad:
			mkey = 19;
			break;
		 case R.id.dvd_fastrewind:
			mkey = 15;
			break;
		 case R.id.dvd_pause:
			mkey =29;
			break;
         default:
			mkey=0;
			break;	
		 }
		 if(mkey!=0)
		 {
			 SendCmdPost(mkey,hostid);
			 mkey=0;
		 }	
	}
	
	/**
	 * Sends to the activity's hostid field; the encoded frame goes out through the shared
	 * HttpInterface.
	 */
	private void SendCmdPost(int key, String hostid)
	{
		    String codestr = keyDvdEncode(codemap,key);
		    commonhttppost.sendoptioncmd(this.hostid, MyApplication.getUsername(), codestr, MyApplication.getCheckcode());
	}
	
	/**
	 * Each odd key number selects a pair of bytes in codesecond. For example, key 5 (OK) puts
	 * bytes 4 and 5 into frame bytes 3 and 4, and key 37 reads indexes 36 and 37. The codesecond
	 * entry must therefore yield at least 38 bytes, codefirst at least 1 and codethird at least 4.
	 */
	public static String keyDvdEncode(HashMap<String, String> map, int key2)
	{
		String codefirst=map.get("codefirst");
		String codesecond=map.get("codesecond");
		String codethird=map.get("codethird");
		
		// Two-step conversion through Tools: a string result is produced first, then turned into a
		// byte array.
		String mdatafirst=Tools.hexStr2Bytes(codefirst);
		String mdatasecond=Tools.hexStr2Bytes(codesecond);
		String mdatathird=Tools.hexStr2Bytes(codethird);
		
		byte[] datafirst = Tools.hexStringToBytes(mdatafirst);
		byte[] datasecond = Tools.hexStringToBytes(mdatasecond);
		byte[] datathird = Tools.hexStringToBytes(mdatathird);
		
		byte[] data=new byte[10];
		// Byte 0 is the ASCII character '0' (0x30), and byte 1 is zero.
		data[0]=(byte) '0';
		data[1]=0x00;
		data[2]=datafirst[0];
		data[3]=datasecond[key2-1];
		data[4]=datasecond[key2];
		data[5]=datathird[0];
		data[6]=datathird[1];
		data[7]=datathird[2];
		data[8]=datathird[3];
		
		
		// For these three templates, byte 5 alternates one bit per press. The first press sends
		// the template byte unchanged and records it. Later presses flip the bit on the previously
		// sent value: with a template byte of 0x12 and type 0x04, the sends are 0x12, 0x32, 0x12,
		// and so on.
		if(data[2]==0x04)//设备点列表0x0004是否需要这样
		{
			if(mDVD20==0xFF)
				mDVD20=data[5];
			else {
				mDVD20^=0X20;
				data[5]=(byte) mDVD20;
			}
		}
		else if(data[2]==0x0A)
		{
			if(mDVD08==0xFF)
				mDVD08=data[5];
			else {
				mDVD08^=0X08;
				data[5]=(byte) mDVD08;
			}
		}
		else if(data[2]==0x21)
		{
			if(mDVD10==0xFF)
				mDVD10=data[5];
			else {
				mDVD10^=0X10;
				data[5]=(byte) mDVD10;
			}
		}
		
		// 最后一字节为前九字节之和的校验
		data[9]=(byte) (data[0]+data[1]+data[2]+data[3]+data[4]+data[5]+data[6]+data[7]+data[8]);
		// The checksum cast above keeps only the low 8 bits of the nine-byte sum. The ten bytes
		// become a 20-character hex string.
		String codestr =Tools.bytesToHexString(data);
			
		return codestr;
	}

	/* 
	 * 展示自定义按键
	 */
	private void showCustom() {
		// The list is re-read from the database each time, so added or deleted buttons show up
		// when the dialog reopens.
		listKeyCode.clear();
		listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
		View myselflayout = (LayoutInflater.from(DvdControl.this)).inflate(
				R.layout.myselfbutton, null);
		customoptionlayout = (RelativeLayout) myselflayout
				.findViewById(R.id.customoptionlayout);
		myselftitlelayout = (RelativeLayout) myselflayout
				.findViewById(R.id.myselftitle);
		Button customdelete = (Button) customoptionlayout
				.findViewById(R.id.customdelete);
		Button customcancle = (Button) customoptionlayout
				.findViewById(R.id.customcancle);
		// Cancel leaves delete mode by rebuilding the adapter with the delete flag false, which
		// discards any selection.
		customcancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				customadapter = new CustomAdapter(DvdControl.this,
						listKeyCode, false);
				customGridView.setAdapter(customadapter);
			}
		});

		customdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selected ids are copied into the static DeleteKey.keyids so that what 9 can
				// remove the same rows locally once the server confirms. With no selection,
				// nothing is sent.
				ArrayList<String> deletelist = new ArrayList<String>();
				deletelist = customadapter.getDeleteList();
				if (deletelist == null || deletelist.size() < 1) {

				} else {
					int size = deletelist.size();
					String[] strkeyids = new String[size];
					for (int i = 0; i < deletelist.size(); i++) {
						strkeyids[i] = deletelist.get(i);
					}
					DeleteKey.keyids = strkeyids;
					commonhttppost.deletecustombtnhttp(hostid,
							MyApplication.getUsername(), selectoritemid,
							deletelist, MyApplication.getCheckcode());
				}
			}
		});
		customGridView = (GridView) myselflayout
				.findViewById(R.id.myselfgridview);
		// The dialog always opens in normal mode, with the delete bar hidden.
		customoptionlayout.setVisibility(View.INVISIBLE);
		myselftitlelayout.setVisibility(View.VISIBLE);

		customName.clear();
		for (int i = 0; i < listKeyCode.size(); i++) {
			customName.add(i, listKeyCode.get(i).get("keyname").toString());
		}

		customadapter = new CustomAdapter(DvdControl.this, listKeyCode,
				false);
		customGridView.setAdapter(customadapter);
		
		AlertDialog.Builder adbCustom = new AlertDialog.Builder(DvdControl.this);
		// The content view is set after show(). Its layout params are read only once it is
		// attached, and the cast expects a FrameLayout parent. Width comes from a dimension
		// resource and height is fixed at 400dp.
		dialogCustom = adbCustom.create();
		dialogCustom.show();
		dialogCustom.setContentView(myselflayout);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myselflayout.getLayoutParams();
		params.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
		params.height = Tools.dip2px(this, 400);
		params.gravity=Gravity.CENTER_HORIZONTAL;
		myselflayout.setLayoutParams(params);
		dialogCustom.setCanceledOnTouchOutside(true);
		dialogCustom.getWindow().setWindowAnimations(R.style.dialog_normal);
		dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		setAllTypeFace(myselflayout);
	}
	
	 final Handler mHandler1 = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Reply codes: 1 learned data, 2 study failed, 3/4 send result, 5/6 add, 7/8
				// update, 9/16 delete, 18 long-click from the grid.
				switch (msg.what) {
				case 1:
					// Local map holding the study reply, separate from the static codemap field.
					Map<String, Object> codemap=new HashMap<String, Object>();
					codemap=(Map<String, Object>) msg.obj;
					String strcode=codemap.get("data").toString().trim();
					// Only a 224-character code received while BooleanNewBtn is armed is accepted.
					// The flag is cleared at once so later replies are ignored, and the code is
					// uploaded under mToken with the name given by the broadcast.
					if(strcode!=null&&!strcode.equals("")&&BooleanNewBtn&&strcode.length()==224)
					{
						BooleanNewBtn=false;
						NoBgToast.showToastfff(DvdControl.this, studysuccess, 0);
						updatekeyid=""+mToken;
						updatekeycode=strcode;
						commonhttppost.updatecustombtnhttp(hostid,MyApplication.getUsername(),
								selectoritemid,""+mToken,newkeyname,strcode,MyApplication.getCheckcode());
					}
					break;
				case 2:
					NoBgToast.showToastfff(DvdControl.this, studyfail, 0);
					break;
				case 3:
					NoBgToast.showToastfff(DvdControl.this, optionsuccess, 0);
					break;
				case 4:
					NoBgToast.showToastfff(DvdControl.this, optionfail, 0);
					break;
				case 5:
					Map<String, Object> map=new HashMap<String,Object>();
					map=(Map<String, Object>) msg.obj;
					// The server-assigned keyid becomes the row's id in the database, together
					// with the name and placeholder code stashed in addCustomButton.
					String keyid = map.get("keyid").toString();
					NoBgToast.showToastfff(DvdControl.this, addcustombtnsuccess, 0);
					control_code_helper.inserNewcodeToControl(selectoritemid, keyid, insertkeyname, insertkeycode, "T","");
					showCustom();
					break;
				case 6:
					NoBgToast.showToastfff(DvdControl.this, addcustombtnfail, 0);
					break;
				case 7:
					NoBgToast.showToastfff(DvdControl.this, updatecustombtnsuccess, 0);
					// Stores the learned code stashed in what 1, then reloads the list into the
					// existing adapter; this assumes showCustom has already created customadapter.
					control_code_helper.updateKeyCode(selectoritemid, updatekeyid, updatekeycode, "F");
					listKeyCode.clear();
					listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
					customadapter.setDataList(listKeyCode);
					customadapter.notifyDataSetChanged();
					break;
				case 8:
					NoBgToast.showToastfff(DvdControl.this, updatecustombtnfail, 0);
					break;
				case 9:
					// Deletes locally exactly the ids that were sent for deletion, then returns
					// the grid to normal mode.
					String[] strids=DeleteKey.keyids;
					for(int i=0;i<strids.length;i++)
					{
						control_code_helper.deletNameofArer(selectoritemid, strids[i]);
					}
					customoptionlayout.setVisibility(View.INVISIBLE);
					myselftitlelayout.setVisibility(View.VISIBLE);
					listKeyCode.clear();
					listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
					customadapter.setDataList(listKeyCode);
					customadapter.setbooleandelete(false);
					customadapter.notifyDataSetChanged();
					NoBgToast.showToastfff(DvdControl.this, deletecustombtnsuccess, 0);
					break;
				case 16:
					NoBgToast.showToastfff(DvdControl.this, deletecustombtnfail, 0);
					break;
				// Shows the delete and cancel bar and puts the adapter into selection mode.
				case 18:
					customoptionlayout.setVisibility(View.VISIBLE);
					myselftitlelayout.setVisibility(View.INVISIBLE);
					customadapter.setbooleandelete(true);
					break;
				default:
					break;
				}
			}
		};
		 /*------------------------重写方法-------------------------------- */

		@Override
		public void childOnCreate() {
			// HttpInterface is a shared instance; it is given this context and the base class
			// handler, so its replies reach handlerMessage.
			instance.addActivity(this);
			commonhttppost=HttpInterface.getInstance();
			commonhttppost.setContext(this);
			commonhttppost.setHandler(handler);
			commonhttppost.initHttpInterface();
			control_code_helper = new Control_codes_dbhelper(this);
			// The layout must be set here, before findViewById looks up the button views.
			setContentView(R.layout.dvd_control);		
			super.setHeadInfo(dvd);
		}

		@Override
		public void findViewById() {
			// initCompentent loads the template and custom rows, and regFilter then enables the
			// custom-button broadcasts.
			initCompentent();
			regFilter();
			String selector_control = getIntent().getStringExtra("Selector_Control");//获取到mydevice界面传来的东西的模板编号，即ID
			hostid = getIntent().getStringExtra("hostid");
			selectoritemid = selector_control;
			controlencode =  new ControlEncode(this,selector_control);
			codemap=controlencode.getCodeFromSql();
			// Resetting the toggles makes the first press on each screen opening send the template
			// byte unchanged.
			mDVD20=0XFF;
			mDVD08=0XFF;
			mDVD10=0XFF;
			if(listKeyCode.isEmpty())
			{
				listKeyCode = control_code_helper.GetCodeOfControl(selector_control);
			}
		}

		@Override
		public void initData() {

		}

		@Override
		public void setListener() {

		}

		@Override
		public void handlerMessage(Message msg) {
			// Forwards every HTTP reply to mHandler1, so all result codes are handled in one
			// switch.
			mHandler1.sendMessage(msg);
		}

		@Override
		public void handlerError() {
			
		}
}
