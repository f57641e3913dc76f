/*
 * Fan remote screen that sends learned key codes through HttpInterface and lets users whose user
 * class is "1" learn new ones. Each fixed button, and each digit in the number-pad dialog, maps to
 * a numeric key id held in mkey. A tap looks up that id's code in listCustomKeyCode and sends it,
 * while a long press starts learning and leaves mkey set until the result arrives. Request
 * outcomes arrive as Message objects that handlerMessage forwards to Handler1, which writes
 * confirmed changes to the two local tables and reloads the matching list. User-defined buttons
 * live in a separate list shown in a grid dialog, and broadcast actions caught by mReceiver add,
 * learn, send and delete them. Several requests stash values in fields that the later success
 * message reads, so one such request should finish before the next starts.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both listeners itself so the main buttons and the number-pad buttons share one
 * onClick and one onLongClick switch.
 */
public class CommonFanControl extends ControlAbstractActivity implements View.OnClickListener,View.OnLongClickListener {

	private TextView tv_control_text;
	private Button fan_custom,fan_num,
	fan_speedhigh,fan_speedmiddle,fan_speedlow,
	fan_speed,fan_module,fan_cold,
	fan_sleep,fan_anion,fan_swing;
	private LinearLayout fanbackground;
	private ImageButton fan_power;
	private FrameLayout fanlayout;
	/**
	 * mToken holds the parsed id of the custom button being learned; Handler1 case 1 sends it back
	 * as the button id when BooleanNewBtn is set.
	 */
	private int mkey = -1,mToken;  //标记进行哪个键的学习（设置键值时唯一标记）
	
	private String hostid;
	private HttpInterface httpinterface;
	private Control_codes_dbhelper control_code_helper;
	private CustomControlKeyCode customcontrolkeycode;
	
	private byte mReadBuf[] = new byte[112]; 
	private boolean isRegFilter = false;  //广播是否注册
	private boolean BooleanNewBtn = false;  //此标志位判断是否弹框点击的新添加的按钮
	
	/**
	 * insertkeyname and insertkeycode are read by case 5 after an add succeeds, updatekeyid and
	 * updatekeycode by case 7 after a button update succeeds, and newKeyname is the name resent
	 * with a new button's learned code.
	 */
	private String itemid,newKeyname = "",insertkeyname="",insertkeycode = "",updatekeyid = "",updatekeycode = "";
	
	private List<String> customName = new ArrayList<String>(); 
	private GridView customGridView;
	private CustomAdapter customadapter;
	private AlertDialog dialogCustom,addcustombtnDialog;
	private RelativeLayout customoptionlayout;
	private RelativeLayout myselftitlelayout;
	private String studyingcode;
	private RelativeLayout optionlayout;
	private RelativeLayout tv_befor;
	private RelativeLayout editlayout; 
	private LinearLayout studing_linear;
	private ProgressBar progressbar;
	private TextView reminder_text;
	/**
	 * Learned codes of the fixed keys for itemid, one row per key with "keydigitalcode" (the mkey
	 * value as text) and "code"; KeyWrite and isAdd scan it.
	 */
	private ArrayList<HashMap<String,Object>> listCustomKeyCode = new ArrayList<HashMap<String,Object>>();
	/**
	 * User-defined buttons for itemid, each row carrying at least "keyname"; this is the list
	 * shown in the custom grid dialog.
	 */
	private ArrayList<HashMap<String,Object>> listKeyCode = new ArrayList<HashMap<String,Object>>();
	
	
	private void initcompentent()
	{
		fanlayout = (FrameLayout) findViewById(R.id.fanlayout);
		fanbackground = (LinearLayout) findViewById(R.id.fanbackground);
		fan_custom=(Button) findViewById(R.id.fan_custom);
		fan_num =(Button) findViewById(R.id.fan_num);
		fan_power=(ImageButton) findViewById(R.id.fan_power);
		fan_speedhigh=(Button) findViewById(R.id.fan_speedhigh);
		fan_speedmiddle=(Button) findViewById(R.id.fan_speedmiddle);
		fan_speedlow=(Button) findViewById(R.id.fan_speedlow);
		fan_speed=(Button) findViewById(R.id.fan_speed);
		fan_module=(Button) findViewById(R.id.fan_module);
		fan_cold=(Button) findViewById(R.id.fan_cold);
		fan_sleep=(Button) findViewById(R.id.fan_sleep);
		fan_anion=(Button) findViewById(R.id.fan_anion);
		fan_swing=(Button) findViewById(R.id.fan_swing);
		
		// Only the text buttons get the shared typeface; fan_power is an ImageButton, and
		// fan_custom and fan_num are not set here.
		fan_speedhigh.setTypeface(type);
		fan_speedmiddle.setTypeface(type);
		fan_speedlow.setTypeface(type);
		fan_speed.setTypeface(type);
		fan_module.setTypeface(type);
		fan_cold.setTypeface(type);
		fan_sleep.setTypeface(type);
		fan_anion.setTypeface(type);
		fan_swing.setTypeface(type);
		
	}
	 //注册广播
	public void regFilter() {
        // Registers the four adapter-driven actions; isRegFilter lets onDestroy unregister only
        // when this ran.
        IntentFilter intentFliter=new IntentFilter();
        intentFliter.addAction("CUSTOMLONGCLICK");  //自定义键长按事件
        intentFliter.addAction("ADDNEWCUSTOMBUTTON"); //添加自定义按键的广播
        intentFliter.addAction("newcustombtn");  //点击新添加的自定义按钮
        intentFliter.addAction("oldcustombtn");  //点击旧的自定义按钮
        registerAppReceiver(mReceiver, intentFliter);
        isRegFilter = true;
    }
	//添加自定义按钮
	private void addCustomButton()
	{	if(dialogCustom!=null)
		{
			dialogCustom.dismiss();
			dialogCustom = null;
		}
		EditNameDialog(new EditFinish() {
			
			@Override
			public void editFinishMethod(String editstring) {
				// The name and the placeholder code "111" are kept because case 5 writes them to
				// the local table using the key id the server returns.
				insertkeyname = editstring;
				insertkeycode = "111";
				httpinterface.addcustombtnhttp(hostid,instance.getUsername(), itemid, editstring, "111", "-1", instance.getCheckcode());
				
			}
        });
		
	}
	//每个按键的点击事件
	public void onClick(View v) {
		
		// Taps that come too quickly after the previous one are dropped entirely.
		if (!ClickTool.isFastDoubleClick()) {
			// Maps the tapped view to a key id, for example fan_speedhigh gives 43, so
			// KeyWrite("43") looks for the row whose keydigitalcode is "43".
			switch (v.getId()) {
			case R.id.three:
				mkey = 19;
				break;
			case R.id.two:
				mkey = 17;
				break;
			case R.id.one:
				mkey = 15;
				break;
			case R.id.six:
				mkey = 25;
				break;
			case R.id.five:
				mkey = 23;
				break;
			case R.id.four:
				mkey = 21;
				break;
			case R.id.nine:
				mkey = 31;
				break;
			case R.id.eight:
				mkey = 29;
				break;
			case R.id.seven:
				mkey = 27;
				break;
			case R.id.zero:
				mkey = 3;
				break;
			// These two only open dialogs; mkey -1 keeps the send step below from running.
			case R.id.fan_custom:
				mkey = -1;
				showCustom();
				break;
			case R.id.fan_num:
				mkey = -1;
				shownumberkeyboard();
				break;
			case R.id.fan_speedhigh:
				mkey = 43;
				break;
			case R.id.fan_speedmiddle:
				mkey = 41;
				break;
			case R.id.fan_speedlow:
				mkey = 39;
				break;
			case R.id.fan_speed:
				mkey = 37;
				break;
			case R.id.fan_module:
				mkey = 7;
				break;
			case R.id.fan_cold:
				mkey = 35;
				break;
			case R.id.fan_sleep:
				mkey = 33;
				break;
			case R.id.fan_anion:
				mkey = 13;
				break;
			case R.id.fan_swing:
				mkey = 5;
				break;
			case R.id.fan_power:
				mkey = 1;
				break;
			default:
				mkey = -1;
				break;
			}
			if (mkey != -1) {
				String code = KeyWrite("" + mkey);
				// An empty result means the key was never learned, so the user is told to learn it
				// and mkey is left at the tapped key; after a send, mkey goes back to -1.
				if (code.equals("")) {
					NoBgToast.showToastfff(CommonFanControl.this, to_study, 0);
				} else {
					httpinterface.sendoptioncmd(hostid, instance.getUsername(), code, instance.getCheckcode());
					mkey = -1;
				}
			}
		}
		
	}

	public boolean onLongClick(View v) {
		// Learning is limited to user class "1"; others get a toast, and returning true still
		// consumes the press.
		if(!instance.getUserclass().equals("1"))
		{
			NoBgToast.showToastfff(CommonFanControl.this, getResources().getString(R.string.not_permit), 0);
			return true;
		}
		// Same id table as onClick, except that fan_custom and fan_num fall through to the default
		// and cannot be learned.
		switch (v.getId()) {
		
		case R.id.three:
			mkey = 19;
			break;
		case R.id.two:
			mkey = 17;
			break;
		case R.id.one:
			mkey = 15;
			break;
		case R.id.six:
			mkey = 25;
			break;
		case R.id.five:
			mkey = 23;
			break;
		case R.id.four:
			mkey = 21;
			break;
		case R.id.nine:
			mkey = 31;
			break;
		case R.id.eight:
			mkey = 29;
			break;
		case R.id.seven:
			mkey = 27;
			break;
		case R.id.zero:
			mkey = 3;
			break;
		case R.id.fan_speedhigh:
			mkey = 43;
			break;
		case R.id.fan_speedmiddle:
			mkey = 41;
			break;
		case R.id.fan_speedlow:
			mkey = 39;
			break;
		case R.id.fan_speed:
			mkey = 37;
			break;
		case R.id.fan_module:
			mkey = 7;
			break;
		case R.id.fan_cold:
			mkey = 35;
			break;
		case R.id.fan_sleep:
			mkey = 33;
			break;
		case R.id.fan_anion:
			mkey = 13;
			break;
		case R.id.fan_swing:
			mkey = 5;
			break;
		case R.id.fan_power:
			mkey = 1;
			break;

		default:
			mkey = -1;
			break;
		}
		if (mkey != -1) {
			// Clearing BooleanNewBtn makes case 1 store the learned code under mkey rather than
			// under a custom button; mkey must keep this value until cases 19 or 21 run, because
			// they read it again.
			BooleanNewBtn = false;
			httpinterface.sendStudyCmd(hostid, instance.getUsername(), instance.getCheckcode());
			showStudingBefor();
		}
		 
		// Returning true for a key being learned consumes the long press, so the view does not
		// also deliver onClick on release.
		return mkey != -1;
	}
	/**
	 * Returns the code of the first row whose trimmed keydigitalcode equals the given id, or ""
	 * when none matches, e.g. "1" with no power row yields "".
	 */
	private String KeyWrite(String mkey)
	{
		String resultcode="";    //该键已学习的码，未学习时为空
		
		for (int i = 0; i < listCustomKeyCode.size(); i++) {
			String belongkey = listCustomKeyCode.get(i).get("keydigitalcode").toString().trim();
			
			if(mkey.equals(belongkey))
			{
			resultcode = listCustomKeyCode.get(i).get("code").toString().trim();	
			break;
			}
		}
		
		return resultcode;
	}
	
 
	private void showCustom() // 显示自定义键盘
	{
		// Reloads from the database on every opening, so the grid reflects adds, renames and
		// deletes made since the last time.
		listKeyCode.clear();
		listKeyCode = control_code_helper.GetCodeOfControl(itemid);
		View viewunit = LayoutInflater.from(this).inflate(
				R.layout.myselfbutton, null);
		
		customoptionlayout = (RelativeLayout)viewunit.findViewById(R.id.customoptionlayout);
		myselftitlelayout = (RelativeLayout)viewunit.findViewById(R.id.myselftitle);
		Button deletebtn = (Button)customoptionlayout.findViewById(R.id.customdelete);
		Button canclebtn = (Button)customoptionlayout.findViewById(R.id.customcancle);
		
		// Leaving delete mode rebuilds the adapter with false, the same third argument the dialog
		// opens with, and swaps the option bar back for the title.
		canclebtn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						customoptionlayout.setVisibility(View.INVISIBLE);
						myselftitlelayout.setVisibility(View.VISIBLE);
						customadapter = new CustomAdapter(CommonFanControl.this,listKeyCode,false);
		    	    	customGridView.setAdapter(customadapter);
					}
				});
		
     		deletebtn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						ArrayList<String> deletelist = new ArrayList<String>(); 
						// The adapter supplies the ids ticked for deletion; a null or empty list
						// sends no request.
						deletelist = customadapter.getDeleteList();
										
						if(deletelist!=null)
						{
							int num = deletelist.size();
							if(num<1)return;
							String [] strids = new String[num];
					 		for (int i = 0; i < deletelist.size(); i++) {
					 			
					 			strids[i] = deletelist.get(i);
					 			
							}
					 		// Stored in DeleteKey.keyids so case 9 can remove the same ids from
					 		// the local table once the server confirms.
					 		DeleteKey.keyids = strids;
					 		httpinterface.deletecustombtnhttp(hostid,instance.getUsername(), itemid, deletelist, instance.getCheckcode());
						}
						
						
					}
				});
		
		customGridView = (GridView) viewunit.findViewById(R.id.myselfgridview);

		customoptionlayout.setVisibility(View.INVISIBLE);
		myselftitlelayout.setVisibility(View.VISIBLE);
		
		// Rebuilt in step with listKeyCode, using the same index for each button name.
		customName.clear();
		for (int i = 0; i < listKeyCode.size(); i++) {
			customName.add(i, listKeyCode.get(i).get("keyname").toString());
		}
		customadapter = new CustomAdapter(CommonFanControl.this,
				listKeyCode,false);
		customGridView.setAdapter(customadapter);

		
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 dialogCustom = builder.create();
		 // The dialog is shown before setContentView because an AlertDialog installs its own
		 // layout when first shown, which would replace a view set earlier.
		 dialogCustom.show();
		 dialogCustom.setContentView(viewunit);
		 // The cast relies on setContentView having placed viewunit in the dialog's FrameLayout
		 // content area; the size is then a dimen width and 400 dp converted to pixels.
		 FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) viewunit.getLayoutParams();  
		 layout.width = (int)(this.getResources().getDimension(R.dimen.normal_dialog_width));  
	     layout.height = Tools.dip2px(CommonFanControl.this, 400);
	      layout.gravity = Gravity.CENTER_HORIZONTAL;  
	      viewunit.setLayoutParams(layout);
	     
		 dialogCustom.setCanceledOnTouchOutside(true);
	     Window window= dialogCustom.getWindow();
		 window.setWindowAnimations(R.style.dialog_normal);
		 dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        public void onCancel(DialogInterface v) {
	                       
	        }
	     }); 	
		 
		 setAllTypeFace(viewunit);
	}

	private AlertDialog dialog_number; // 键盘
	/**
	 * Digit buttons use this activity's listeners, so they share the id table, e.g. one gives 15
	 * and zero gives 3, and a long press learns them like any fixed key.
	 */
	private void shownumberkeyboard() {
		View viewunit;
		viewunit = LayoutInflater.from(this).inflate(
				R.layout.control_number, null);
		Button one = (Button) viewunit.findViewById(R.id.one);
		Button two = (Button) viewunit.findViewById(R.id.two);
		Button three = (Button) viewunit.findViewById(R.id.three);
		Button four = (Button) viewunit.findViewById(R.id.four);
		Button five = (Button) viewunit.findViewById(R.id.five);
		Button six = (Button) viewunit.findViewById(R.id.six);
		Button seven = (Button) viewunit.findViewById(R.id.seven);
		Button eight = (Button) viewunit.findViewById(R.id.eight);
		Button nine = (Button) viewunit.findViewById(R.id.nine);
		Button zero = (Button) viewunit.findViewById(R.id.zero);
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

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog_number = builder.create();
		dialog_number.show();
		dialog_number.setContentView(viewunit);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) viewunit.getLayoutParams();  
		 layout.width = (int)(this.getResources().getDimension(R.dimen.normal_dialog_width));  
	     layout.height = Tools.dip2px(CommonFanControl.this, 400);
	      layout.gravity = Gravity.CENTER_HORIZONTAL;  
	      viewunit.setLayoutParams(layout);

		dialog_number.setCanceledOnTouchOutside(true);
		Window window = dialog_number.getWindow();

		window.setWindowAnimations(R.style.dialog_normal);
		dialog_number.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface v) {

					}
				}); 
		setAllTypeFace(viewunit);
	}
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws, hence the flag check.
		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		if(type!=null){
			type=null;
		}
		// Pairs with addActivity in childOnCreate.
		instance.removeActivity(this);

	}

	/**
	 * Dispatches request outcomes by msg.what: successes update the local tables and lists, while
	 * each failure code only shows its toast.
	 */
	private Handler Handler1 = new  Handler(){
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what) {
			case 1:  
				 HashMap<String, Object> map = new HashMap<String, Object>();
			        map = (HashMap<String, Object>) msg.obj;	
					String value_string = (String)map.get("data").toString().trim();
					
				  // Only a learned code of exactly 224 characters is accepted; anything else is
				  // ignored with no toast.
				  if(value_string!=null&&!value_string.equals("")&&value_string.length() == 224)
				  {
					  // Learning started from a new custom button: the code is sent as that
					  // button's update, and the id and code are kept for case 7.
					  if (BooleanNewBtn) {	
							BooleanNewBtn = false;
							updatekeyid = ""+mToken; 
							updatekeycode = value_string;  
							httpinterface.updatecustombtnhttp(hostid, instance.getUsername(), itemid, ""+mToken, newKeyname, value_string, instance
									.getCheckcode());
						} 
					  else {
					     // Kept for cases 19 and 21, which write it locally after the server
					     // answers.
					     studyingcode = value_string;
					// isAdd picks add when the key has no row yet and update otherwise; the
					// success toast below appears once the request is sent, before the server
					// confirms.
					if (isAdd(""+mkey)) {
						httpinterface.addcustomkeyhttp(instance.getUsername(), itemid, ""+mkey, value_string, instance.getCheckcode());
						} else {
							httpinterface.updatecustomkeyhttp(instance.getUsername(), itemid, ""+mkey, value_string, instance
									.getCheckcode());
						}
					}
						
						NoBgToast.showToastfff(CommonFanControl.this, studysuccess, 0);
				  
				  }
				break;
			case 2:
				NoBgToast.showToastfff(CommonFanControl.this, studyfail, 0);
				break;
			case 3:
				NoBgToast.showToastfff(CommonFanControl.this, optionsuccess, 0);
				break;
			case 4:
				NoBgToast.showToastfff(CommonFanControl.this, optionfail, 0);
				break;
			case 5:
				HashMap<String, Object> mapevery = new HashMap<String, Object>();
			    mapevery = (HashMap<String, Object>) msg.obj;
			    String keyid = mapevery.get("keyid").toString();
			    // The new row carries the "111" placeholder code with flag "T"; case 7 later
			    // writes the learned code with flag "F".
			    control_code_helper.inserNewcodeToControl(itemid, keyid , insertkeyname, insertkeycode, "T",""); //创建键值
				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
			    // Reopens the grid so the new button appears, its dialog having been closed in
			    // addCustomButton.
			    showCustom();
			    NoBgToast.showToastfff(CommonFanControl.this, addcustombtnsuccess, 0);
			    break;
			case 6:
				NoBgToast.showToastfff(CommonFanControl.this, addcustombtnfail, 0);
				break;
			case 7:
				control_code_helper.updateKeyCode(itemid, updatekeyid,updatekeycode, "F");
				listKeyCode.clear();
				listKeyCode=control_code_helper.GetCodeOfControl(itemid);  
				customadapter.setDataList(listKeyCode);
				customadapter.notifyDataSetChanged();
				 NoBgToast.showToastfff(CommonFanControl.this, updatecustombtnsuccess, 0);
				break;
			case 8:
				NoBgToast.showToastfff(CommonFanControl.this, updatecustombtnfail, 0);
				break;
			case 9:
				// Ids stashed by the delete button in showCustom; after the local deletes the grid
				// leaves delete mode.
				String[] keyids=DeleteKey.keyids;
				for (int i = 0; i < keyids.length; i++) {
					control_code_helper.deletNameofArer(itemid, keyids[i]);		
				}
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				listKeyCode.clear();
				listKeyCode=control_code_helper.GetCodeOfControl(itemid);
				customadapter.setDataList(listKeyCode);
				customadapter.setbooleandelete(false);
				customadapter.notifyDataSetChanged();
				 NoBgToast.showToastfff(CommonFanControl.this, deletecustombtnsuccess, 0);
				break;
			case 16:
				NoBgToast.showToastfff(CommonFanControl.this, deletecustombtnfail, 0);
				break;
			case 18:
				// Delete mode: the option bar replaces the title and the adapter lets items be
				// ticked.
				customoptionlayout.setVisibility(View.VISIBLE);
				myselftitlelayout.setVisibility(View.INVISIBLE);
				customadapter.setbooleandelete(true);
				break;
			case 19:
				// Add confirmed: the code is stored locally under the current mkey and the list
				// reloaded, so later taps on that key find it through KeyWrite.
				customcontrolkeycode.inserNewcodeToControl(itemid, ""+mkey, studyingcode);
					
				 listCustomKeyCode.clear();
				 listCustomKeyCode=customcontrolkeycode.GetCodeOfControl(itemid); 
				 
				 if(addcustombtnDialog!=null)
				 {
					 addcustombtnDialog.dismiss();
					 addcustombtnDialog = null;
				 }
				 // editlayout is only touched when set, as it may be null here.
				 if (editlayout != null) {
						editlayout.setVisibility(View.GONE);
						progressbar.setVisibility(View.VISIBLE);
					}
				 NoBgToast.showToastfff(CommonFanControl.this, addcustombtnsuccess, 0);
				 break;
			case 20:
				NoBgToast.showToastfff(CommonFanControl.this, addcustombtnfail, 0);
				break;
			case 21:
				// Same as case 19 but updates the existing row for mkey.
				customcontrolkeycode.updateKeyCode(itemid, ""+mkey, studyingcode);
				listCustomKeyCode.clear();
				 listCustomKeyCode=customcontrolkeycode.GetCodeOfControl(itemid); 
				 if(addcustombtnDialog!=null)
				 {
					 addcustombtnDialog.dismiss();
					 addcustombtnDialog = null;
				 }
				 if (editlayout != null) {
						editlayout.setVisibility(View.GONE);
						progressbar.setVisibility(View.VISIBLE);
					}
				 NoBgToast.showToastfff(CommonFanControl.this, updatecustombtnsuccess, 0);
				break;
			case 22:
				NoBgToast.showToastfff(CommonFanControl.this, updatecustombtnfail, 0);
				break;
			default:
				break;
			} 
		}
		};
	/**
	 * Receives the actions registered in regFilter and turns each into a request or a dialog.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		public void onReceive(Context arg0, Intent intent) {

			if (intent.getAction().equals("CUSTOMLONGCLICK")) {
				// Entering delete mode is posted as message 18 rather than done here; case 18 of
				// Handler1 makes the change.
				Message msg = new Message();
				msg.what = 18;
				handler.sendMessage(msg);
			}
			else if (intent.getAction().equals("ADDNEWCUSTOMBUTTON")) {
				addCustomButton();
			}
			else if (intent.getAction().equals("newcustombtn")) {
				// Marks this learning as belonging to a custom button, so case 1 updates that
				// button instead of a fixed key.
				BooleanNewBtn = true;
				String keyid = intent.getExtras().getString("keyid");
				newKeyname = intent.getExtras().getString("keyname");
				// The key id must be numeric, or parseInt throws NumberFormatException.
				mToken = Integer.parseInt(keyid);
				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				httpinterface.sendStudyCmd(hostid, instance.getUsername(), instance.getCheckcode());
				showStudingBefor();
			}
			else if (intent.getAction().equals("oldcustombtn")) {
				String keycode = intent.getExtras().getString("keycode");
				// A code shorter than 10 characters, such as the 3-character "111" placeholder,
				// counts as not yet learned.
				if (keycode.length() < 10) {
					NoBgToast.showToastfff(CommonFanControl.this, long_study, 0);
				} else {
					httpinterface.sendoptioncmd(hostid, instance.getUsername(), keycode, instance
							.getCheckcode());
				}

			}
		}
	};

	
	/**
	 * Returns true when no row's trimmed keydigitalcode equals the given id, e.g. learning 43 with
	 * no "43" row returns true and an add request is sent.
	 */
	private boolean isAdd(String mkey)
	{
		                     
		boolean result=true;
		for (int i = 0; i < listCustomKeyCode.size(); i++) {
			String belongkey = listCustomKeyCode.get(i).get("keydigitalcode").toString().trim();
			
			if(mkey.equals(belongkey))
			{
			     result = false;
				 break;
					
			}
		}
		
		  return result;
	}
	
	public void initData() {
		
	}

	public void childOnCreate() {
		// HttpInterface is a shared instance, so it is given this context and handler before any
		// request from this screen.
		instance.addActivity(this);
		httpinterface=HttpInterface.getInstance();
		httpinterface.setContext(this);
		httpinterface.setHandler(handler);
		httpinterface.initHttpInterface();
		setContentView(R.layout.fan_contrsdcol);
		super.setHeadInfo(fan);
		control_code_helper=new Control_codes_dbhelper(this);
		customcontrolkeycode = new CustomControlKeyCode(this);
		hostid=this.getIntent().getStringExtra("hostid");
		// itemid selects the rows of both local tables for this device.
		itemid=this.getIntent().getStringExtra("Selector_Control");
		listKeyCode.clear();
		listCustomKeyCode.clear();
		
		// Both lists are loaded before any button can be pressed, since onClick and showCustom
		// read them.
		listKeyCode =control_code_helper.GetCodeOfControl(itemid);
		listCustomKeyCode=customcontrolkeycode.GetCodeOfControl(itemid);
		
	}

	public void findViewById() {
		// Views are bound here, and the receiver is registered so broadcasts can reach the
		// dialogs.
		initcompentent();
		regFilter();
		
	}

	public void setListener() {
		// fan_custom and fan_num get no long-click listener, so only the fan function keys and
		// fan_power can be learned from the main screen.
		fan_speedhigh.setOnClickListener(this);
		fan_speedmiddle.setOnClickListener(this);
		fan_speedlow.setOnClickListener(this);
		fan_speed.setOnClickListener(this);
		fan_module.setOnClickListener(this);
		fan_cold.setOnClickListener(this);
		fan_sleep.setOnClickListener(this);
		fan_anion.setOnClickListener(this);
		fan_swing.setOnClickListener(this);
		fan_power.setOnClickListener(this);
		fan_custom.setOnClickListener(this);
		fan_num.setOnClickListener(this);
		
		fan_speedhigh.setOnLongClickListener(this);
		fan_speedmiddle.setOnLongClickListener(this);
		fan_speedlow.setOnLongClickListener(this);
		fan_speed.setOnLongClickListener(this);
		fan_module.setOnLongClickListener(this);
		fan_cold.setOnLongClickListener(this);
		fan_sleep.setOnLongClickListener(this);
		fan_anion.setOnLongClickListener(this);
		fan_swing.setOnLongClickListener(this);
		fan_power.setOnLongClickListener(this);
		
	}

	public void handlerError() {
		
	}

	public void handlerMessage(Message msg) {
		// Every message received here is handed to Handler1, whose switch does all the work.
		Handler1.sendMessage(msg);
	}

	
	  
}
