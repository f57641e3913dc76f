/*
 * Fan remote screen: each on-screen key maps to a key number, and keyFanEncode turns that number
 * and the selected control's stored code table into a 10-byte hex command, which HttpInterface
 * posts for the host. A number pad dialog and a custom key dialog offer more keys. Custom keys are
 * added, learned, updated and deleted through HTTP calls whose results come back as Messages to
 * mHandler, which then mirrors each change into the local control-code database. Broadcasts
 * registered in regFilter drive the custom-key flow. The static toggle fields and codemap are
 * shared by every instance and are reset and reloaded each time findViewById runs.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 风扇操作界面
 */
public class FansControl extends ControlAbstractActivity implements OnClickListener
{
	/**
	 * 用来标示新按键的序号
	 */
	private static int mToken = 0;
	/**
	 * 当前点击按键的序号
	 */
	private int mkey = 0;
	/**
	 * 是否是新增按键
	 */
	private boolean BooleanNewBtn = false;
	/**
	 * 新增按键的名称
	 */
	private static String newkeyname;
	/**
	 * 是否注册了广播
	 */
	private boolean isRegFilter = false;
	/**
	 * 自定义按键提示框对象
	 */
	private AlertDialog dialogCustom;
	/**
	 * 新增按键时提示框对象
	 */
	private AlertDialog addcustombtnDialog;
	/**
	 * 数字键盘提示框对象
	 */
	private AlertDialog dialog_number;
	/**
	 * 学习前提示框对象
	 */
	private AlertDialog dialog_befor;
	/**
	 * Shared HTTP helper; childOnCreate binds it to this activity and its handler, so replies
	 * arrive through handlerMessage.
	 */
	private HttpInterface commonhttppost;
	/**
	 * Host id taken from the launching Intent's "hostid" extra and passed with every request; null
	 * if the extra is absent.
	 */
	private String hostid;
	/**自定义按键操作布局*/
	private RelativeLayout customoptionlayout;
	/**自定义按键myselftitle布局*/
	private RelativeLayout myselftitlelayout;
	/**自定义按键*/
	private Button fan_custom;
	/**数字键盘*/
	private Button fan_num;
	/**电源键*/
	private ImageButton fan_power;
	/**
	 * Direct high, middle and low speed keys, sent as key numbers 43, 41 and 39.
	 */
	private Button fan_speedhigh;
	private Button fan_speedmiddle;
	private Button fan_speedlow;
	/**风速键*/
	private Button fan_speed;
	/**模式键*/
	private Button fan_module;
	/**制冷键*/
	private Button fan_cold;
	/**睡眠键*/
	private Button fan_sleep;
	/**
	 * Anion key, sent as key number 13.
	 */
	private Button fan_anion;
	/**左右摆风键*/
	private Button fan_swing;
	/**自定义按键gridview*/
	private GridView customGridView;
	/**
	 * Adapter over listKeyCode; it is created only in showCustom, and the later handler cases and
	 * the delete button use it.
	 */
	private CustomAdapter customadapter;
	/**
	 * Root layout of the fan screen.
	 */
	private LinearLayout fanbackground;
	public FansControl()
	{
	}

	/**
	 * 控制逻辑类
	 */
	private ControlEncode controlencode;
	/**自定义按键名称*/
	private List<String> customName=new ArrayList<String>();
	   /**
	    * Assigned nowhere here, so the null check on progressbar in message 9 skips this block
	    * unless another part of the activity sets both fields.
	    */
	   private RelativeLayout optionlayout;
	   private ProgressBar progressbar;

	/**
	 * Name and placeholder code of a custom key being added, kept until the add succeeds (message
	 * 5) and they are written to the database.
	 */
	private String insertkeyname = "";
	private String insertkeycode = "";
	/**
	 * Id and learned code of a custom key being updated, kept until message 7 saves them locally.
	 */
	private String updatekeyid = "";
	private String updatekeycode = "";
	/**
	 * Rows of the selected control's keys from the database; each row carries at least a "keyname"
	 * entry, which showCustom reads.
	 */
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();
	/** 操作数据库 */
	private Control_codes_dbhelper control_code_helper;
	/** 选中控制id */
	private String selectoritemid;
	/**
	 * Static, so the code table of the control opened last is shared by all instances and by
	 * callers of keyFanEncode.
	 */
	public static HashMap<String, String> codemap = new HashMap<String, String>();

	private void initcompentent()
	{
		// Every view looked up here must exist in R.layout.fan_contrsdcol, which childOnCreate
		// sets, or later calls throw NullPointerException.
		fanbackground=(LinearLayout) findViewById(R.id.fanbackground);
		/**自定义按键*/
		fan_custom = (Button) findViewById(R.id.fan_custom);
		/**数字键盘*/
		fan_num = (Button) findViewById(R.id.fan_num);

		/**电源键*/
		fan_power = (ImageButton) findViewById(R.id.fan_power);
		
		fan_speedhigh = (Button) findViewById(R.id.fan_speedhigh);
		fan_speedmiddle = (Button) findViewById(R.id.fan_speedmiddle);
		fan_speedlow = (Button) findViewById(R.id.fan_speedlow);
		
		/**风速键*/
		fan_speed = (Button) findViewById(R.id.fan_speed);
		/**模式键*/
		fan_module = (Button) findViewById(R.id.fan_module);
		/**制冷键*/
		fan_cold = (Button) findViewById(R.id.fan_cold);
		/**睡眠键*/
		fan_sleep = (Button) findViewById(R.id.fan_sleep);
		fan_anion=(Button) findViewById(R.id.fan_anion);
		/**左右摆风键*/
		fan_swing = (Button) findViewById(R.id.fan_swing);
		
		// Applies the inherited typeface to the text keys; the power key is an ImageButton and is
		// skipped.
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

	/**
	 * Listens for the four custom-key actions handled in mReceiver; isRegFilter lets onDestroy
	 * unregister only after a registration.
	 */
	public void regFilter()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("CUSTOMLONGCLICK");
		filter.addAction("ADDNEWCUSTOMBUTTON");
		filter.addAction("newcustombtn");
		filter.addAction("oldcustombtn");
		registerAppReceiver(mReceiver, filter);
		isRegFilter = true;
	}

	/**
	 * Closes the custom key dialog, asks for a name, then posts an add request with placeholder
	 * code "111"; the server's reply comes back as message 5 or 6.
	 */
	private void addCustomButton()
	{
		if (dialogCustom != null)
		{
			dialogCustom.dismiss();
			dialogCustom = null;
		}
		EditNameDialog(new AbstractActivity.EditFinish()
		{
			@Override
			public void editFinishMethod(String editstring)
			{
				insertkeyname = editstring;
				insertkeycode = "111";
				commonhttppost.addcustombtnhttp(hostid, instance.getUsername(),
						selectoritemid, editstring, insertkeycode, "-1",
						instance.getCheckcode());
			}
		});
	}

	/**
	 * Builds the number pad dialog; its ten buttons use this activity as listener, so presses go
	 * through onClick and map to odd key numbers 3 to 31.
	 */
	private void show_num()
	{

		LayoutInflater lflater = LayoutInflater.from(this);
		View view = lflater.inflate(R.layout.control_number, null);
		Button one = (Button) view.findViewById(R.id.one);
		Button two = (Button) view.findViewById(R.id.two);
		Button three = (Button) view.findViewById(R.id.three);
		Button four = (Button) view.findViewById(R.id.four);
		Button five = (Button) view.findViewById(R.id.five);
		Button six = (Button) view.findViewById(R.id.six);
		Button seven = (Button) view.findViewById(R.id.seven);
		Button eight = (Button) view.findViewById(R.id.eight);
		Button nine = (Button) view.findViewById(R.id.nine);
		Button zero = (Button) view.findViewById(R.id.zero);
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

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog_number = builder.create();

		// The dialog is shown before setContentView, and the view's LayoutParams are read only
		// after setContentView attaches it, which is why they can be cast to
		// FrameLayout.LayoutParams.
		dialog_number.show();
		dialog_number.setContentView(view);

		LayoutParams layout = view.getLayoutParams();
		int width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
		layout.width = width;
		layout.height = Tools.dip2px(this, 400f);
		((FrameLayout.LayoutParams) layout).gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layout);
		dialog_number.setCanceledOnTouchOutside(true);
		Window window = dialog_number.getWindow();
		window.setWindowAnimations(R.style.dialog_normal);

		dialog_number.setOnCancelListener(new OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface arg0)
			{

			}
		});
		// 设置字体
		setAllTypeFace(view);
	}

	@Override
	public void childOnCreate()
	{
		// Registers the activity with the application so that onDestroy can remove it again.
		instance.addActivity(this);
		control_code_helper = new Control_codes_dbhelper(this);
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		setContentView(R.layout.fan_contrsdcol);
		setHeadInfo(fan);
	}

	@Override
	public void findViewById()
	{
		initcompentent();
		regFilter();
		// The selected control id drives both the code table for encoding and the custom key list.
		String selector_control = getIntent().getStringExtra("Selector_Control");
		hostid = getIntent().getStringExtra("hostid");
		if (hostid != null)
		{
		}
		selectoritemid = selector_control;
		controlencode = new ControlEncode(this, selector_control);
		codemap = controlencode.getCodeFromSql();
		// Clears the bit toggle state so the first command after opening the screen sends the
		// table's own data[5] byte.
		mFAN20 = 255;
		mFAN08 = 255;
		mFAN10 = 255;
		// Loads the key list only once; showCustom reloads it anyway every time it opens.
		if (listKeyCode.isEmpty())
		{
			listKeyCode = control_code_helper.GetCodeOfControl(selector_control);
		}

	}
	@Override
	public void initData() {
		
	}
	@Override
	public void setListener()
	{
		// The number pad buttons are not wired here; show_num wires them each time its dialog is
		// built.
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
	}

	/**
	 * Last data[5] byte sent for models whose data[2] is 0x04, 0x0A or 0x21; 255 means nothing has
	 * been sent yet.
	 */
	public static int mFAN20 = 255;
	public static int mFAN08 = 255;
	public static int mFAN10 = 255;

	@Override
	public void onClick(View view)
	{
		// Drops a click that follows the previous one too quickly, so one tap never sends two
		// commands.
		if (ClickTool.isFastDoubleClick())
		{
			return;
		}
		switch (view.getId())
		{
		// Number pad digits map to odd key numbers, zero to 3 and one to nine to 15 through 31;
		// each key number selects a byte pair from the second code table in keyFanEncode.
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
		/**自定义按键*/
		case R.id.fan_custom:
			showCustom();
			break;
		/**数字键盘*/
		case R.id.fan_num:
			show_num();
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
		
		/**风速键*/
		case R.id.fan_speed:
			mkey = 37;
			break;
		/**模式键*/
		case R.id.fan_module:
			mkey = 7;
			break;
		/**制冷键*/
		case R.id.fan_cold:
			mkey = 35;
			break;
		/**睡眠键*/
		case R.id.fan_sleep:
			mkey = 33;
			break;
		case R.id.fan_anion:
			mkey = 13;
			break;
		/**左右摆风键*/
		case R.id.fan_swing:
			mkey = 5;
			break;
		/**电源键*/
		case R.id.fan_power:
			mkey = 1;
			break;

		default:
			mkey = 0;
			break;
		}
		// Sends only when a key was chosen, then resets mkey so a later unmatched view sends
		// nothing.
		if (mkey != 0)
		{
			SendCmdPost(mkey, hostid);
			mkey = 0;
		}
	}

	/**
	 * 编码并发送按键指令
	 * 
	 * @param key
	 *            点击key的序号
	 * @param hostId
	 *            主机id
	 */
	private void SendCmdPost(int key, String hostId)
	{
		// The command always uses the field hostid for the host.
		String codestr = keyFanEncode(codemap, key);
		commonhttppost.sendoptioncmd(hostid, instance.getUsername(), codestr,
				instance.getCheckcode());
	}

	/**
	 * Builds the 10-byte command from the three hex strings in codemap and returns it as a hex
	 * string.
	 */
	public static String keyFanEncode(HashMap<String, String> codemap, int key)
	{
		String codeFirst = codemap.get("codefirst");
		String codeSecond = codemap.get("codesecond");
		String codeThird = codemap.get("codethird");
		codeFirst = Tools.hexStr2Bytes(codeFirst);
		codeSecond = Tools.hexStr2Bytes(codeSecond);
		codeThird = Tools.hexStr2Bytes(codeThird);
		// The indexing below needs datafirst of at least 1 byte, datathird of at least 4 and
		// datasecond of at least key + 1 bytes; a shorter table throws
		// ArrayIndexOutOfBoundsException.
		byte[] datafirst = Tools.hexStringToBytes(codeFirst);
		byte[] datasecond = Tools.hexStringToBytes(codeSecond);
		byte[] datathird = Tools.hexStringToBytes(codeThird);
		// Layout: byte 48, a zero byte, the first byte of the first table, the pair datasecond[key
		// - 1] and datasecond[key], four bytes of the third table, then the checksum; key 37 takes
		// datasecond[36] and datasecond[37].
		final byte[] data =
		{ 48, 00, datafirst[0], datasecond[key - 1], datasecond[key],
				datathird[0], datathird[1], datathird[2], datathird[3], 00 };
		// 部分型号每次发送时翻转 data[5] 中的标志位
		if (data[2] == 0x04)
		{
			// The first send records the byte unchanged; each later send flips 0x20 of the stored
			// value, so 0x41 is sent, then 0x61, then 0x41 again, whichever key is pressed.
			if (mFAN20 == 255)
			{
				mFAN20 = data[5];
			} else
			{
				mFAN20 = mFAN20 ^ 0x20;
				data[5] = (byte) mFAN20;
			}
		} else if (data[2] == 0x0A)
		{
			// Same toggle as above on bit 0x08, with its own stored value.
			if (mFAN08 == 255)
			{
				mFAN08 = data[5];
			} else
			{
				mFAN08 = mFAN08 ^ 0x08;
				data[5] = (byte) mFAN08;
			}
		} else if (data[2] == 0x21)
		{
			// Same toggle on bit 0x10; when data[2] matches none of the three, data[5] is sent as
			// stored.
			if (mFAN10 == 255)
			{
				mFAN10 = data[5];
			} else
			{
				mFAN10 = mFAN10 ^ 0x10;
				data[5] = (byte) mFAN10;
			}
		}
		// Checksum is the sum of the first nine bytes cut to 8 bits; a sum of 300 gives 300 - 256
		// = 44.
		data[9] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4]
				+ data[5] + data[6] + data[7] + data[8]);
		String codestr = Tools.bytesToHexString(data);
		return codestr;
	}

	/**
	 * 自定义按键的提示框
	 */
	private void showCustom()
	{
		// Reloads the key list from the database so the grid shows keys added or deleted since it
		// was last opened.
		listKeyCode.clear();
		listKeyCode = control_code_helper.GetCodeOfControl(selectoritemid);
		LayoutInflater lflater = LayoutInflater.from(this);
		View view = lflater.inflate(R.layout.myselfbutton, null);
		customoptionlayout=(RelativeLayout) view.findViewById(R.id.customoptionlayout);
		myselftitlelayout=(RelativeLayout) view.findViewById(R.id.myselftitle);
		Button deletebtn=(Button) customoptionlayout.findViewById(R.id.customdelete);
		Button canclebtn=(Button) customoptionlayout.findViewById(R.id.customcancle);
		customGridView = (GridView) view.findViewById(R.id.myselfgridview);
		// Cancel leaves delete mode by hiding the option bar and rebuilding the adapter with
		// delete mode off.
		canclebtn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				customadapter = new CustomAdapter(FansControl.this, listKeyCode, false);
				customGridView.setAdapter(customadapter);
			}
		});
		// Delete collects the selected ids, stores them in DeleteKey.keyids for message 9 to
		// remove locally, and posts the delete; with an empty or null selection nothing happens.
		deletebtn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				ArrayList<String> deletekeyname=new ArrayList<String>();
			    deletekeyname=customadapter.getDeleteList();
			    String keyids[];
			    if(deletekeyname!=null){
			    	if(deletekeyname.size()<1){
			    		return;
			    	}
				keyids=new String[deletekeyname.size()];
				for (int i = 0; i < deletekeyname.size(); i++)
				{
					keyids[i]=deletekeyname.get(i);
				}
				DeleteKey.keyids=keyids;
				commonhttppost.deletecustombtnhttp(hostid, instance.getUsername(),
						selectoritemid, deletekeyname,
						instance.getCheckcode());
			    }else
			    {
					return;
				}
			}
		});
		customoptionlayout.setVisibility(View.INVISIBLE);
		myselftitlelayout.setVisibility(View.VISIBLE);
		customName.clear();
		// Keeps customName index-aligned with listKeyCode; every row must have a non-null
		// "keyname" or toString throws.
		for (int i = 0; i < listKeyCode.size(); i++)
		{
			customName.add(i, listKeyCode.get(i).get("keyname").toString());
		}
		customadapter = new CustomAdapter(this, listKeyCode, false);
		customGridView.setAdapter(customadapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialogCustom = builder.create();

		dialogCustom.show();
		dialogCustom.setContentView(view);

		LayoutParams layout = view.getLayoutParams();
		int width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
		layout.width = width;
		layout.height = Tools.dip2px(this, 400f);
		((FrameLayout.LayoutParams) layout).gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layout);
		dialogCustom.setCanceledOnTouchOutside(true);
		Window window = dialogCustom.getWindow();
		window.setWindowAnimations(R.style.dialog_normal);

		dialogCustom.setOnCancelListener(new OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface arg0)
			{

			}
		});
		// 设置字体
		setAllTypeFace(view);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters only if regFilter ran, since unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		if (isRegFilter)
		{
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		instance.removeActivity(this);
	}

	/**
	 * Applies HTTP results on the UI thread; msg.what selects the outcome and msg.obj, when used,
	 * is a HashMap of reply fields.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			HashMap<String, Object> map;
			switch (msg.what)
			{
			//新增按键消息类型
			case 1:
				map = new HashMap<String, Object>();
				map = (HashMap<String, Object>) msg.obj;
				String data = map.get("data").toString().trim();
				if (data != null && !data.equals(""))
				{
					// Accepts a learned code only while a new key is waiting to learn and the data
					// is exactly 224 characters; the flag is cleared so a repeated reply is not
					// saved twice.
					if (BooleanNewBtn && data.length() == 224)
					{
						NoBgToast.showToastfff(FansControl.this, studysuccess,Toast.LENGTH_SHORT);
						BooleanNewBtn = false;
						updatekeyid = mToken + "";
						updatekeycode = data;
						commonhttppost.updatecustombtnhttp(hostid, instance.getUsername(),
								selectoritemid, updatekeyid, newkeyname,
								updatekeycode, instance.getCheckcode());
					}
				}
				break;
			case 2:
				NoBgToast.showToastfff(FansControl.this, studyfail,Toast.LENGTH_SHORT);
				break;
			case 3:
				NoBgToast.showToastfff(FansControl.this, optionsuccess,Toast.LENGTH_SHORT);
				break;
			case 4:
				NoBgToast.showToastfff(FansControl.this, optionfail,Toast.LENGTH_SHORT);
				break;
			case 5:
				map = new HashMap<String, Object>();
				map = (HashMap<String, Object>) msg.obj;
				// The server's new key id is stored locally with the name and placeholder code
				// remembered by addCustomButton, then the dialog is reopened to show the new key.
				String keyid = map.get("keyid").toString();
				control_code_helper.inserNewcodeToControl(selectoritemid,
						keyid, insertkeyname, insertkeycode, "T", "");
				if (addcustombtnDialog != null)
				{
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				NoBgToast.showToastfff(FansControl.this, addcustombtnsuccess,Toast.LENGTH_SHORT);
				showCustom();
				break;
			case 6:
				NoBgToast.showToastfff(FansControl.this, addcustombtnfail,Toast.LENGTH_SHORT);
				break;
			case 7:
				// The learned code from message 1 is saved locally and the grid reloaded from the
				// database.
				control_code_helper.updateKeyCode(selectoritemid, updatekeyid, updatekeycode, "F");
				listKeyCode.clear();
				listKeyCode = control_code_helper
						.GetCodeOfControl(selectoritemid);
				customadapter.setDataList(listKeyCode);
				customadapter.notifyDataSetChanged();
				NoBgToast.showToastfff(FansControl.this, updatecustombtnsuccess,Toast.LENGTH_SHORT);
				break;
			case 8:
				NoBgToast.showToastfff(FansControl.this, updatecustombtnfail,Toast.LENGTH_SHORT);
				break;
			case 9:
				// Uses the ids saved by the delete button; this list must be set before a delete
				// reply arrives.
				String[] ketids = DeleteKey.keyids;
				for (int i = 0; i < ketids.length; i++)
				{
					control_code_helper.deletNameofArer(selectoritemid, ketids[i]);
				}
				customoptionlayout.setVisibility(View.INVISIBLE);
		    	myselftitlelayout.setVisibility(View.VISIBLE);
				listKeyCode.clear();
				listKeyCode = control_code_helper
						.GetCodeOfControl(selectoritemid);
				customadapter.setDataList(listKeyCode);
		    	customadapter.setbooleandelete(false);
		    	customadapter.notifyDataSetChanged();
		    	if (progressbar != null)
			   	{
				 progressbar.setVisibility(View.VISIBLE);
				 optionlayout.setVisibility(View.GONE);
			  	}
				NoBgToast.showToastfff(FansControl.this, deletecustombtnsuccess,Toast.LENGTH_SHORT);
				break;
			case 16:
				NoBgToast.showToastfff(FansControl.this, deletecustombtnfail,Toast.LENGTH_SHORT);
				break;
			case 18:
				// Long click on a custom key shows the delete bar and puts the adapter in
				// selection mode; customadapter must exist, so showCustom has to have run.
				customoptionlayout.setVisibility(View.VISIBLE);
		    	myselftitlelayout.setVisibility(View.INVISIBLE);
		    	customadapter.setbooleandelete(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void handlerMessage(Message msg)
	{
		// Forwards HTTP replies to mHandler, then closes the pre-study prompt if one is open.
		mHandler.sendMessage(msg);
		if (dialog_befor != null)
		{
			dialog_befor.dismiss();
			dialog_befor = null;
		}
	}

	@Override
	public void handlerError()
	{

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			switch (action)
			{
			// Posted as message 18 so the mode change runs through mHandler.
			case "CUSTOMLONGCLICK":
				Message msg = new Message();
				msg.what = 18;
				mHandler.sendMessage(msg);
				break;

			case "ADDNEWCUSTOMBUTTON":
				// 增加自定义按键
				addCustomButton();
				break;
			case "newcustombtn":
				// 增加自定义按键的获取token值
				BooleanNewBtn = true;
				// Expects "keyid" and "keyname" extras; a missing extra throws
				// NullPointerException and a non-numeric id throws NumberFormatException.
				Bundle b = intent.getExtras();
				String token = b.getString("keyid").trim();
				newkeyname = b.getString("keyname").trim();
				mToken = Integer.parseInt(token);
				if (addcustombtnDialog != null)
				{
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				// Puts the host into learning mode; the captured code arrives later as message 1
				// and is tied to mToken and newkeyname.
				commonhttppost.sendStudyCmd(hostid, instance.getUsername(),
						instance.getCheckcode());
				showStudingBefor();
				break;
			case "oldcustombtn":
				String oldcode = intent.getExtras().getString("keycode");
				// Codes shorter than 10 characters count as not yet learned, so a prompt is shown
				// instead of sending.
				if (oldcode.length() < 10)
				{
					NoBgToast.showToastfff(FansControl.this, long_study,Toast.LENGTH_SHORT);
				} else
				{
					commonhttppost.sendoptioncmd(hostid, instance.getUsername(),
							oldcode, instance.getCheckcode());
				}
				break;
			default:
				break;
			}
		}
	};
}
