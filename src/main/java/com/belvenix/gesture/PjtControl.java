/*
 * Projector remote-control screen: each button is mapped to a key number, keyPjtEncode builds a
 * 10-byte frame for it from the three hex strings in codemap, and the frame is sent as hex through
 * HttpInterface.sendoptioncmd. User-defined buttons are read from the local Control_codes_dbhelper
 * table and shown in a grid dialog; broadcasts handled by mReceiver start adding, learning,
 * deleting or sending them. Network replies reach handlerMessage, which forwards them to
 * mHandler1, and its message codes update the database, the grid and the toasts. childOnCreate
 * must run before findViewById, because the views are looked up in the layout it sets, and it also
 * creates commonhttppost, which every send uses.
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
import android.widget.Toast;

import com.code.encode.ControlEncode;
import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PjtControl extends ControlAbstractActivity implements View.OnClickListener
{
	private ControlEncode controlencode;
	private HttpInterface commonhttppost;
	/**
	 * Toggle state for three control types in keyPjtEncode; 0xFF means "no frame sent yet". A byte
	 * widened to int lies in -128..127, so once a frame byte is stored the sentinel cannot come
	 * back until findViewById resets it. Being static, the state is shared by every instance of
	 * this screen.
	 */
	public static int mPJT20 = 0XFF,mPJT08 = 0XFF,mPJT10 = 0XFF;
	private Control_codes_dbhelper control_code_helper;
	private ImageButton pjt_control_up,pjt_control_left,pjt_control_down,pjt_control_right,pjt_control_ok;
	private Button pjt_control_mute,pjt_control_onstop,pjt_control_computer,pjt_control_signal,
	pjt_control_video,pjt_control_auto,pjt_control_light,pjt_control_menu,pjt_control_soundmute,pjt_control_pause,
	pjt_control_show,pjt_control_forcus,pjt_control_sound;
	private RelativeLayout pjt_control_add,pjt_control_sub,power_on,power_off;
	private String hostid,selectoritemid;
	/**
	 * Exactly one of these three flags is true at a time; it decides which key the add and sub
	 * buttons send.
	 */
	private boolean booleanshow = true,booleanforcus = false,booleansound = false;
	/**
	 * Key chosen by the last click; 0 means nothing to send, and it is reset to 0 after each send.
	 */
	private int mkey;
	/**
	 * Key id of the custom button being learned, parsed from the newcustombtn broadcast and used
	 * in message 1 as updatekeyid.
	 */
	private static int  mToken= 0;
	private List<String> customName = new ArrayList<String>();
	private GridView customGridView;
	private RelativeLayout customoptionlayout,myselftitlelayout;
	private CustomAdapter customadapter;
	private AlertDialog addcustombtnDialog,dialogCustom;
	private String insertkeyname,updatekeyid,updatekeycode,insertkeycode;
	/**
	 * BooleanNewBtn is true from a newcustombtn broadcast until a learned code of the expected
	 * length arrives in message 1.
	 */
	private boolean isRegFilter = false,BooleanNewBtn = false;
	private static String newkeyname;
	/**
	 * Custom-button rows for this control; it is replaced by a fresh database read whenever the
	 * grid is rebuilt.
	 */
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();

	@Override
	public void initData()
	{
		
	}

	/**
	 * Binds every button to onClick, reads the control type and host id from the intent, loads
	 * codemap for that control, and starts in sound mode.
	 */
	private void initCompentent(){
		control_code_helper = new Control_codes_dbhelper(this);
		// The field pjt_control_mute holds the view with id pjt_control_custom, so its clicks
		// reach the custom case in onClick and open the grid dialog.
		pjt_control_mute = (Button) findViewById(R.id.pjt_control_custom);
		pjt_control_onstop = (Button) findViewById(R.id.pjt_control_onstop);
		pjt_control_up = (ImageButton) findViewById(R.id.pjt_control_up);
		pjt_control_left = (ImageButton) findViewById(R.id.pjt_control_left);
		pjt_control_down = (ImageButton) findViewById(R.id.pjt_control_down);
		pjt_control_right = (ImageButton) findViewById(R.id.pjt_control_right);
		pjt_control_ok = (ImageButton) findViewById(R.id.pjt_control_ok);
		pjt_control_computer = (Button) findViewById(R.id.pjt_control_computer);
		pjt_control_signal= (Button) findViewById(R.id.pjt_control_signal);
		pjt_control_video= (Button) findViewById(R.id.pjt_control_video);
		pjt_control_auto= (Button) findViewById(R.id.pjt_control_auto);
		pjt_control_light= (Button) findViewById(R.id.pjt_control_light);
		pjt_control_menu= (Button) findViewById(R.id.pjt_control_menu);
		pjt_control_soundmute= (Button) findViewById(R.id.pjt_control_soundmute);
		pjt_control_pause= (Button) findViewById(R.id.pjt_control_pause);
		
		
		pjt_control_show= (Button) findViewById(R.id.pjt_control_show);
		pjt_control_forcus= (Button) findViewById(R.id.pjt_control_forcus);
		pjt_control_sound= (Button) findViewById(R.id.pjt_control_sound);
		pjt_control_add= (RelativeLayout) findViewById(R.id.pjt_control_add);
		pjt_control_sub= (RelativeLayout) findViewById(R.id.pjt_control_sub);
		power_on= (RelativeLayout) findViewById(R.id.power_on);
		power_off= (RelativeLayout) findViewById(R.id.power_off);
		//OnClickListener
		pjt_control_mute.setOnClickListener(this);
		pjt_control_onstop.setOnClickListener(this);
		pjt_control_up.setOnClickListener(this);
		pjt_control_left.setOnClickListener(this);
		pjt_control_down.setOnClickListener(this);
		pjt_control_right.setOnClickListener(this);
		pjt_control_ok.setOnClickListener(this);
		pjt_control_computer.setOnClickListener(this);
		pjt_control_signal.setOnClickListener(this);
		pjt_control_video.setOnClickListener(this);
		pjt_control_auto.setOnClickListener(this);
		pjt_control_light.setOnClickListener(this);
		pjt_control_menu.setOnClickListener(this);
		pjt_control_soundmute.setOnClickListener(this);
		pjt_control_pause.setOnClickListener(this);
		
		pjt_control_show.setOnClickListener(this);
		pjt_control_forcus.setOnClickListener(this);
		pjt_control_sound.setOnClickListener(this);
		pjt_control_add.setOnClickListener(this);
		pjt_control_sub.setOnClickListener(this);
		power_on.setOnClickListener(this);
		power_off.setOnClickListener(this);
		//get intent
		String itemtype = this.getIntent().getStringExtra("Selector_Control");
		controlencode = new ControlEncode(this, itemtype);
		hostid = this.getIntent().getStringExtra("hostid");
		selectoritemid = itemtype;
		codemap = controlencode.getCodeFromSql();
		// The list is only loaded if empty, so rows loaded earlier in this instance are kept.
		if(listKeyCode.isEmpty())
		{
			listKeyCode = control_code_helper.GetCodeOfControl(itemtype);
		}
		// Sound mode is the default: its label is blue and booleansound is true, so add and sub
		// send keys 33 and 35 until another mode is chosen.
		pjt_control_show.setTextColor(getResources().getColor(R.color.white));
		pjt_control_forcus.setTextColor(getResources().getColor(R.color.white));
		pjt_control_sound.setTextColor(getResources().getColor(R.color.blue));
		booleanshow = false;
		booleanforcus = false;
		booleansound = true;

	}
	/**
	 * Hex strings under the keys codefirst, codesecond and codethird read from the database;
	 * keyPjtEncode needs all three.
	 */
	public HashMap<String, String> codemap = new HashMap<String, String>();

	/**
	 * isRegFilter records the registration so that onDestroy only unregisters a receiver that was
	 * registered; unregistering one that is not registered throws IllegalArgumentException.
	 */
	public void regFilter(){
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("CUSTOMLONGCLICK");
		mFilter.addAction("ADDNEWCUSTOMBUTTON");
		
		mFilter.addAction("newcustombtn");
		mFilter.addAction("oldcustombtn");
		registerAppReceiver(mReceiver, mFilter);
		isRegFilter = true;
	}
	 /**
	  * CUSTOMLONGCLICK turns on delete mode through message 18, ADDNEWCUSTOMBUTTON asks for a new
	  * button name, newcustombtn starts learning a code for an existing key id, and oldcustombtn
	  * sends a stored code.
	  */
	 private BroadcastReceiver mReceiver = new BroadcastReceiver()
   {
           @Override
           public void onReceive(Context arg0, Intent intent)
           {
        	   if(intent.getAction().equals("CUSTOMLONGCLICK"))
        	   {
        		   // Handing the work to mHandler1 runs the change to the grid views as a queued
        		   // handler message.
        		   Message message = new Message();
        		   message.what = 18;
        		   mHandler1.sendMessage(message);
        	    }
        	   else if(intent.getAction().equals("ADDNEWCUSTOMBUTTON"))
        	   {
        		   addCustomButton();
        	   }
        	   else if(intent.getAction().equals("newcustombtn"))
        	   {
        		   BooleanNewBtn = true;
        		   // Integer.parseInt throws NumberFormatException if the trimmed key id is not a
        		   // decimal number.
        		   String keyid = intent.getExtras().getString("keyid").trim();
        		   newkeyname = intent.getExtras().getString("keyname").trim();
        		   mToken =Integer.parseInt(keyid);
       			if(addcustombtnDialog!=null){
    				addcustombtnDialog.dismiss();
    				addcustombtnDialog=null;
    			}
       			 // The learned code comes back later as message 1. It is only stored if
       			 // BooleanNewBtn is still set and the data is exactly 224 characters long.
       			 commonhttppost.sendStudyCmd(hostid,instance.getUsername(),instance.getCheckcode());
        		   showStudingBefor();
        	   }
        	   else if(intent.getAction().equals("oldcustombtn"))
        	   {
        		  String keycode = intent.getExtras().getString("keycode");
        		  // A stored code shorter than 10 characters is not sent; the long_study toast is
        		  // shown instead.
        		  if(keycode.length()<10)
        		  {
        			 NoBgToast.showToastfff(PjtControl.this, PjtControl.this.long_study, Toast.LENGTH_SHORT);
        		  }else
        		  {
        			  commonhttppost.sendoptioncmd(hostid, instance.getUsername(), keycode, instance.getCheckcode()); 
        		  }
        	   }
           }
   };
   /**
    * The grid dialog is closed first, so that showCustom, called again from message 5, opens a
    * fresh one.
    */
   private void addCustomButton() {
		if(dialogCustom!=null){
			dialogCustom.dismiss();
			dialogCustom=null;
		}
		EditNameDialog(new AbstractActivity.EditFinish() {
			
			@Override
			public void editFinishMethod(String editstring) {
				insertkeyname = editstring;
				// Message 5 stores insertkeyname and insertkeycode in the local table, so both
				// must be set before the request is sent.
				insertkeycode = "111";
				commonhttppost.addcustombtnhttp(hostid, 
						instance.getUsername(), selectoritemid,insertkeyname, insertkeycode,"-1", instance.getCheckcode());
				
			}
		});
	}

	@Override
	public void onClick(View v) {
	// A click that comes too soon after the last one is dropped, so nothing is sent.
	if(ClickTool.isFastDoubleClick()){
		return;
	}
		
		switch (v.getId()) {
		// The key depends on the mode: show sends 17, focus sends 13, sound sends 35. The add case
		// pairs these with 15, 11 and 33.
		case R.id.pjt_control_sub:
			if(booleanshow)
			{	
				mkey = 17;
			}else if(booleanforcus)
			{
				mkey = 13;
			}
			else if(booleansound)
			{
				mkey = 35;
			}
			break;
		case R.id.pjt_control_add:
			if(booleanshow)
			{	
				mkey = 15;
			}else if(booleanforcus)
			{
				mkey = 11;
			}
			else if(booleansound)
			{
				mkey = 33;
			}
			break;
			
		case R.id.pjt_control_onstop:
			mkey = 31;
			break;
		case R.id.pjt_control_custom:
			showCustom();
			break;
		case R.id.pjt_control_ok:
			mkey = 21;
			break;
		case R.id.pjt_control_up:
			mkey = 23;
			break;
		case R.id.pjt_control_left:
			mkey = 25;
			break;
		case R.id.pjt_control_down:
			mkey = 29;
			break;
		case R.id.pjt_control_right:
			mkey = 27;
			break;
		case R.id.pjt_control_computer:
			mkey = 5;
			break;
		case R.id.pjt_control_signal:
			mkey = 9;
			break;
		case R.id.pjt_control_video:
			mkey = 7;
			break;
			
		case R.id.pjt_control_auto:
			mkey =39;
			break;
		case R.id.pjt_control_light:
			mkey = 43;
			break;
		case R.id.pjt_control_menu:
			mkey = 19;
			break;
		case R.id.pjt_control_soundmute:
			mkey = 37;
			break;
		case R.id.pjt_control_pause:
			mkey =41;
			break;
			
		// The mode buttons only switch the flags and label colours; they leave mkey at 0, so they
		// send nothing.
		case R.id.pjt_control_show:
			pjt_control_show.setTextColor(getResources().getColor(R.color.blue));
			pjt_control_forcus.setTextColor(getResources().getColor(R.color.white));
			pjt_control_sound.setTextColor(getResources().getColor(R.color.white));
			booleanshow = true;
			booleanforcus = false;
			booleansound = false;
			break;
		case R.id.pjt_control_forcus:
			pjt_control_show.setTextColor(getResources().getColor(R.color.white));
			pjt_control_forcus.setTextColor(getResources().getColor(R.color.blue));
			pjt_control_sound.setTextColor(getResources().getColor(R.color.white));
			booleanshow = false;
			booleanforcus = true;
			booleansound = false;
			break;
		case R.id.pjt_control_sound:
			pjt_control_show.setTextColor(getResources().getColor(R.color.white));
			pjt_control_forcus.setTextColor(getResources().getColor(R.color.white));
			pjt_control_sound.setTextColor(getResources().getColor(R.color.blue));
			booleanshow = false;
			booleanforcus = false;
			booleansound = true;
			break;
		case R.id.power_on:
				mkey =1;
			break;
		case R.id.power_off:
			mkey =3;
			break;
		default:
				mkey =0;
			break;
		}
		
		// Mode and custom clicks leave mkey at 0, so only the command buttons reach SendCmdPost.
		if(mkey !=0){
			SendCmdPost(mkey,hostid);
			mkey =0;
		}
		
	}
	
	/**
	 * Builds the frame for key from the current codemap and posts it to the host with the user
	 * name and check code.
	 */
	private void SendCmdPost(int key,String hostid)
	{
		String codestr ="";
		codestr = keyPjtEncode(codemap, key);
		commonhttppost.sendoptioncmd(hostid, instance.getUsername(), codestr, instance.getCheckcode());
	}
	/**
	 * 投影机字符串
	 */
	  public static String keyPjtEncode(HashMap<String, String> codemap,int key) {
			// codefirst gives the control-type byte, codesecond gives two function-id bytes per
			// key, and codethird gives the four mask and parameter bytes. Each string is turned
			// into bytes in two steps through Tools.
			String codefirst = codemap.get("codefirst");
			String codesecond = codemap.get("codesecond");
			String codethird=codemap.get("codethird");
			String first = Tools.hexStr2Bytes(codefirst);
			String second = Tools.hexStr2Bytes(codesecond);
			String third = Tools.hexStr2Bytes(codethird);
			byte[] datafirst = Tools.hexStringToBytes(first);
			byte[] datasecond = Tools.hexStringToBytes(second);
			byte[] datathird = Tools.hexStringToBytes(third);
			// Frame layout: bytes 0-1 are the fixed header 0x30 0x00, byte 2 the control type,
			// bytes 3-4 the function id, bytes 5-8 the mask and parameters, and byte 9 the
			// checksum.
			byte[] data = new byte[10];
			data[0] = 0x30;
			data[1] = 0x00;
			// 控制类型

			data[2] = datafirst[0];
			//功能ID
			data[3] = datasecond[key - 1];          //key
			// key is 1-based and only odd keys are used, so key 1 takes bytes 0 and 1 of
			// datasecond and key 3 takes bytes 2 and 3. Key 43 needs at least 44 bytes, otherwise
			// an ArrayIndexOutOfBoundsException is thrown.
			data[4] = datasecond[key ];
			//掩码和功能参数
			data[5] = datathird[0];
			data[6] = datathird[1];
			data[7] = datathird[2];
			data[8] = datathird[3];
			
			// the first send keeps data[5], later sends toggle one bit of it per control type
			if(data[2]==0x04)
			{
				// Example for type 0x04 with a stored byte of 0x01: the first frame sends 0x01 and
				// saves it, the second sends 0x21, and the third sends 0x01 again.
				if(mPJT20 ==0XFF)
				{
					mPJT20 =	 data[5];	
				}
				else
				{
					mPJT20 ^= 0X20;
					   data[5] = (byte) mPJT20;
				}
			}
			else if(data[2]==0x0A)
			{
				if(mPJT08 ==0XFF)
				{
					mPJT08 =data[5];	
				}
				else
				{
					mPJT08 ^= 0X08;
					   data[5] = (byte) mPJT08;
				}
			}
			else if(data[2]==0x21)
			{
				if(mPJT10 ==0XFF)
				{
					mPJT10 =	 data[5];	
				}
				else
				{
					mPJT10 ^= 0X10;
					   data[5] = (byte) mPJT10;
				}
			}

			// checksum of the first nine bytes
			data[9] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4]+data[5] + data[6] + data[7] + data[8]);
			// The checksum keeps only the low eight bits of the sum: a sum of 0x12C gives 0x2C.
			// The ten bytes are then returned as a hex string.
			String codestr = Tools.bytesToHexString(data);
			return codestr;
		}

    /**
     * Builds and shows the custom-button dialog from a fresh database read. The cancel button
     * leaves delete mode, and the delete button sends the selected key ids.
     */
    private void showCustom()
	{
		listKeyCode.clear();
		listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
		View view = LayoutInflater.from(this).inflate(R.layout.myselfbutton, null);
		customoptionlayout = (RelativeLayout) view.findViewById(R.id.customoptionlayout);
		myselftitlelayout = (RelativeLayout) view.findViewById(R.id.myselftitle);
		Button deletebtn = (Button) customoptionlayout.findViewById(R.id.customdelete);
		Button canclebtn = (Button) customoptionlayout.findViewById(R.id.customcancle);
		canclebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 4 and 0 are View.INVISIBLE and View.VISIBLE: the delete and cancel bar is hidden
				// and the title is shown again.
				customoptionlayout.setVisibility(4);
				myselftitlelayout.setVisibility(0);
				// A new adapter built with false shows the grid outside delete mode.
				customadapter = new CustomAdapter(PjtControl.this, listKeyCode,false);
				customGridView.setAdapter(customadapter);				
			}
		});
		deletebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If nothing is selected the click does nothing. Otherwise the ids are kept in
				// DeleteKey.keyids, because message 9 reads them back to delete the same rows
				// locally once the server confirms.
				ArrayList<String> deletelist = new ArrayList<String>();
				deletelist = customadapter.getDeleteList();
				if(deletelist!=null){
				int count = deletelist.size();
				if(count < 1){
					return;
				}
				String[] array = new String[count];
				for(int i=0;i<deletelist.size();i++)
				{
					array[i] = deletelist.get(i);
				}
				DeleteKey.keyids = array;
				commonhttppost.deletecustombtnhttp(hostid, instance.getUsername(),
						selectoritemid, deletelist, instance.getCheckcode());
				}
			}
		});

		customGridView = (GridView) view.findViewById(R.id.myselfgridview);

		// The dialog opens outside delete mode; message 18 switches the bars.
		customoptionlayout.setVisibility(4);
		myselftitlelayout.setVisibility(0);

		customName.clear();
		for(int a=0;a<listKeyCode.size();a++)
		{
			customName.add(a,listKeyCode.get(a).get("keyname").toString());
		}
		
		customadapter = new CustomAdapter(this, listKeyCode,false);
		customGridView.setAdapter(customadapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialogCustom = builder.create();
		dialogCustom.show();
		dialogCustom.setContentView(view);
		
		// The layout params exist only after setContentView has put the view in the dialog window,
		// and the cast assumes that parent is a FrameLayout. The height is 400 dp converted to
		// pixels.
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
		layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
		layout.height = Tools.dip2px(this, 400);
		
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layout);
		dialogCustom.setCanceledOnTouchOutside(true);
		dialogCustom.getWindow().setWindowAnimations(R.style.dialog_normal);
		dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		
		setAllTypeFace(view);
		
	}
	
	/**
	 * Dispatches network results by message code. Codes 2, 3, 4, 6, 8 and 16 only show toasts; 1,
	 * 5, 7 and 9 change stored or shown data; 18 enters delete mode.
	 */
	final Handler mHandler1 = new Handler(){
		@Override
		public void handleMessage(Message msg){
			 HashMap<String,Object> studymap = new HashMap<String,Object>();
			switch(msg.what){
			
			case 1:
				studymap = (HashMap<String, Object>) msg.obj;
				String value_string = studymap.get("data").toString().trim();
				if(value_string!=null&&!value_string.equals(""))
				{
					// 56*4 is 224 characters. A result of any other length, or one that arrives
					// without a pending newcustombtn request, is ignored.
					if(BooleanNewBtn && value_string.length()==56*4)
					{
						BooleanNewBtn = false;
						updatekeyid = mToken+"";
						updatekeycode = value_string;
						NoBgToast.showToastfff(PjtControl.this, studysuccess, Toast.LENGTH_SHORT);
						//update
						
					 	commonhttppost.updatecustombtnhttp(hostid, instance.getUsername(),
								selectoritemid, updatekeyid,newkeyname, updatekeycode, instance.getCheckcode());
					}
				}
				break;
			case 2:
				NoBgToast.showToastfff(PjtControl.this, studyfail, Toast.LENGTH_SHORT);
				break;
			case 3:
				NoBgToast.showToastfff(PjtControl.this, optionsuccess, Toast.LENGTH_SHORT);
				break;
			case 4:
				NoBgToast.showToastfff(PjtControl.this,addcustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 5:
				studymap = (HashMap<String, Object>) msg.obj;
				String keyid = studymap.get("keyid").toString();
				// The key id comes from the server reply, and the name and code come from
				// addCustomButton. The row is stored with flag "T", and the dialog is then rebuilt
				// to show it.
				control_code_helper.inserNewcodeToControl(selectoritemid, keyid, insertkeyname, insertkeycode, "T", "");
				NoBgToast.showToastfff(PjtControl.this, addcustombtnsuccess, Toast.LENGTH_SHORT);
				if(addcustombtnDialog!=null){
					addcustombtnDialog.dismiss();
					addcustombtnDialog=null;
				}
				showCustom();
				break;
			case 6:
				NoBgToast.showToastfff(PjtControl.this,addcustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 7:
				// updatekeyid and updatekeycode were set in message 1. The row is stored with flag
				// "F" and the open grid is refreshed, which relies on customadapter already
				// existing from showCustom.
				control_code_helper.updateKeyCode(selectoritemid, updatekeyid, updatekeycode, "F");
				listKeyCode.clear();
				listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
				customadapter.setDataList(listKeyCode);
				customadapter.notifyDataSetChanged();
				NoBgToast.showToastfff(PjtControl.this, updatecustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 8:
				NoBgToast.showToastfff(PjtControl.this, addcustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 9:
				
				// The ids saved by the delete button are removed locally, then the grid is
				// reloaded and taken out of delete mode.
				String[] keyids = DeleteKey.keyids;
				for(int i=0;i<keyids.length;i++)
				{
					control_code_helper.deletNameofArer(selectoritemid, keyids[i]);
				}
				customoptionlayout.setVisibility(4);
				myselftitlelayout.setVisibility(0);
				listKeyCode.clear();
				listKeyCode   = control_code_helper.GetCodeOfControl(selectoritemid);
				customadapter.setDataList(listKeyCode);
				customadapter.setbooleandelete(false);
				customadapter.notifyDataSetChanged();
				NoBgToast.showToastfff(PjtControl.this, deletecustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 16:
				NoBgToast.showToastfff(PjtControl.this,deletecustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 18:
				// Shows the delete and cancel bar and puts the adapter into delete mode; the views
				// must already exist from showCustom.
				customoptionlayout.setVisibility(0);
    			myselftitlelayout.setVisibility(4);
    			customadapter.setbooleandelete(true);
			}


		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is only unregistered if regFilter registered it, and the flag is cleared so
		// it is never unregistered twice.
		if(isRegFilter){
   			this.unregisterReceiver(mReceiver);   
   			isRegFilter = false;
   		}
		instance.removeActivity(this);
	}

	@Override
	public void childOnCreate() {
		// Registers this screen with the application instance and points the shared HttpInterface
		// at this context and handler before the layout is set.
		instance.addActivity(this);
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		setContentView(R.layout.pjt_control);
		setHeadInfo(pjt);
		control_code_helper = new Control_codes_dbhelper(this);
	}

	@Override
	public void findViewById() {
		initCompentent();
		regFilter();
		String itemtype = this.getIntent().getStringExtra("Selector_Control");
		hostid = this.getIntent().getStringExtra("hostid");
		selectoritemid = itemtype;
		controlencode = new ControlEncode(this, itemtype);
		codemap = controlencode.getCodeFromSql();
		// The toggle state is reset here, so a newly opened screen starts each control type from
		// the frame's own byte 5.
		mPJT20 = 0XFF;
		mPJT08 = 0XFF;
		mPJT10 = 0XFF;
		if(listKeyCode.isEmpty())
		{
			listKeyCode = control_code_helper.GetCodeOfControl(itemtype);
		}
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every network result is passed on to mHandler1 for the switch on msg.what.
		mHandler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {
		
	}

}
