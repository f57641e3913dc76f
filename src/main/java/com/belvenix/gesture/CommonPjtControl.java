/*
 * Remote-control screen: each fixed button maps to a key number, a tap sends the code stored for
 * that number in listCustomKeyCode to host hostid through httpinterface, and a long tap by a class
 * "1" user asks the host to learn a new code. Handler1 message 1 carries the learned code; a
 * 224-character code is posted as an add or an update, and messages 19 or 21 save it locally.
 * Named custom buttons live in a grid dialog driven by mReceiver broadcasts, and Handler1 replies
 * keep Control_codes_dbhelper and the adapter in step. mkey, BooleanNewBtn and studyingcode are
 * shared by the click, receiver and handler paths.
 */
package com.belvenix.gesture;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.TextView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonPjtControl extends ControlAbstractActivity implements
		View.OnClickListener, View.OnLongClickListener {

	private Button pjt_control_custom;
	private Button pjt_control_onstop;

	private ImageButton pjt_control_up;
	private ImageButton pjt_control_left;
	private ImageButton pjt_control_ok;
	private ImageButton pjt_control_down;
	private ImageButton pjt_control_right;

	private Button pjt_control_computer;
	private Button pjt_control_signal;
	private Button pjt_control_video;

	private Button pjt_control_auto;
	private Button pjt_control_light;
	private Button pjt_control_menu;

	private Button pjt_control_soundmute;
	private Button pjt_control_pause;

	private RelativeLayout pjt_control_add;
	private RelativeLayout pjt_control_sub;

	private Button pjt_control_show;
	private Button pjt_control_forcus;
	private Button pjt_control_sound;

	private RelativeLayout power_on;
	private RelativeLayout power_off;

	/**
	 * Key number of the last fixed button handled, or -1 when none. onClick resets it after a
	 * send. Handler1 reads it when a learned code arrives, so a tap between a long press and its
	 * reply changes which key the code is saved under.
	 */
	private int mkey = -1;

	/**
	 * Set by regFilter so that onDestroy unregisters mReceiver only after it was registered.
	 */
	private boolean isRegFilter = false;
	/**
	 * Exactly one of these three flags is set true by setListener and by each selector case in
	 * onClick. The flag that is true picks which pair of key numbers the add and sub buttons use.
	 * setListener starts with sound selected, which replaces these initial values.
	 */
	private boolean booleanshow = true;
	private boolean booleanforcus = false;
	private boolean booleansound = false;

	private AlertDialog dialogCustom;
	private AlertDialog addcustombtnDialog;
	private ProgressBar progressbar;

	/**
	 * True while a learn request is running for a named custom button, started by the newcustombtn
	 * broadcast. Handler1 then saves the reply to that button rather than to mkey. A long press on
	 * a fixed button clears it.
	 */
	private boolean BooleanNewBtn = false;

	private GridView customGridView;
	private RelativeLayout customoptionlayout;
	private RelativeLayout myselftitlelayout;
	private RelativeLayout optionlayout;

	private RelativeLayout editlayout;

	/**
	 * Name of the custom button being learned. It is kept from the newcustombtn broadcast until
	 * updatecustombtnhttp sends it along with the learned code.
	 */
	private String newKeyname = "";

	/**
	 * Name and code of the custom button being added. They are kept until Handler1 message 5
	 * stores them locally under the id the server returned.
	 */
	private String insertkeyname = "";
	private String insertkeycode = "";

	/**
	 * Id and code sent in the last custom-button update. Handler1 message 7 writes them to the
	 * local database.
	 */
	private String updatekeyid = "";
	private String updatekeycode = "";

	private CustomAdapter customadapter;
	/**
	 * Selected control id, read from the Selector_Control extra. Every key lookup and every server
	 * call for keys is scoped to it.
	 */
	private String itemid;

	/**
	 * Integer form of the keyid from the newcustombtn broadcast. It names the custom button whose
	 * learned code is sent in the update.
	 */
	private int mToken;

	/**
	 * Names of the grid buttons, rebuilt from listKeyCode each time showCustom runs.
	 */
	private List<String> customName = new ArrayList<String>();

	private LinearLayout tv_control;
	private TextView tv_control_text;

	private LinearLayout pjtbackground;

	private FrameLayout pjtlayout;

	private LinearLayout studing_linear;
	private TextView reminder_text;

	private HttpInterface httpinterface;

	private Control_codes_dbhelper control_code_helper;

	/**
	 * listCustomKeyCode holds the learned codes for fixed buttons, as maps with keydigitalcode and
	 * code. listKeyCode holds the named custom buttons shown in the grid, as maps that include
	 * keyname.
	 */
	private ArrayList<HashMap<String, Object>> listCustomKeyCode = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();

	private CustomControlKeyCode customcontrolkeycode;

	private String hostid;

	/**
	 * Code learned for mkey. It is held between the add or update request and its reply, and
	 * messages 19 and 21 store it locally.
	 */
	private String studyingcode;

	/**
	 * Binds every key view of the pjt_control layout. It must run after childOnCreate has set that
	 * layout, or the lookups find nothing.
	 */
	private void initcompentent() {
		control_code_helper = new Control_codes_dbhelper(CommonPjtControl.this);

		pjt_control_custom = (Button) findViewById(R.id.pjt_control_custom);
		pjt_control_onstop = (Button) findViewById(R.id.pjt_control_onstop);

		pjt_control_up = (ImageButton) findViewById(R.id.pjt_control_up);
		pjt_control_left = (ImageButton) findViewById(R.id.pjt_control_left);
		pjt_control_down = (ImageButton) findViewById(R.id.pjt_control_down);
		pjt_control_right = (ImageButton) findViewById(R.id.pjt_control_right);
		pjt_control_ok = (ImageButton) findViewById(R.id.pjt_control_ok);

		pjt_control_computer = (Button) findViewById(R.id.pjt_control_computer);
		pjt_control_signal = (Button) findViewById(R.id.pjt_control_signal);
		pjt_control_video = (Button) findViewById(R.id.pjt_control_video);

		pjt_control_auto = (Button) findViewById(R.id.pjt_control_auto);
		pjt_control_light = (Button) findViewById(R.id.pjt_control_light);
		pjt_control_menu = (Button) findViewById(R.id.pjt_control_menu);

		pjt_control_soundmute = (Button) findViewById(R.id.pjt_control_soundmute);
		pjt_control_pause = (Button) findViewById(R.id.pjt_control_pause);

		pjt_control_show = (Button) findViewById(R.id.pjt_control_show);
		pjt_control_forcus = (Button) findViewById(R.id.pjt_control_forcus);
		pjt_control_sound = (Button) findViewById(R.id.pjt_control_sound);

		pjt_control_add = (RelativeLayout) findViewById(R.id.pjt_control_add);
		pjt_control_sub = (RelativeLayout) findViewById(R.id.pjt_control_sub);

		power_on = (RelativeLayout) findViewById(R.id.power_on);
		power_off = (RelativeLayout) findViewById(R.id.power_off);
	}

	// 注册接受器
	public void regFilter() {
		// Registers the four actions that mReceiver handles. isRegFilter records the registration
		// so that onDestroy can undo it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("CUSTOMLONGCLICK");
		filter.addAction("ADDNEWCUSTOMBUTTON");

		filter.addAction("newcustombtn");
		filter.addAction("oldcustombtn");

		registerAppReceiver(mReceiver, filter);
		isRegFilter = true;
	}

	@Override
	public void initData() {

	}

	@Override
	public void childOnCreate() {

		// Adds this screen to instance; onDestroy removes it again.
		instance.addActivity(CommonPjtControl.this);

		setContentView(R.layout.pjt_control);

		setHeadInfo(pjt);

		control_code_helper = new Control_codes_dbhelper(CommonPjtControl.this);
		customcontrolkeycode = new CustomControlKeyCode(CommonPjtControl.this);

		hostid = getIntent().getStringExtra("hostid");
		itemid = getIntent().getStringExtra("Selector_Control");

		// Font is loaded from assets once per screen, and onDestroy drops the reference.
		type = Typeface.createFromAsset(getAssets(), "yuyuan.ttf");

		listKeyCode.clear();
		listCustomKeyCode.clear();

		// Both lists are keyed by itemid. Grid buttons come from Control_codes_dbhelper, and
		// learned fixed-key codes come from CustomControlKeyCode. KeyWrite and isAdd search only
		// the second list.
		listKeyCode = control_code_helper.GetCodeOfControl(itemid);
		listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);// 自定义的按钮

	}

	/**
	 * Binds the views and registers the receiver. It then points the HttpInterface instance at
	 * this context and handler, so replies to requests made here can reach this screen.
	 */
	@Override
	public void findViewById() {
		this.initcompentent();
		this.regFilter();

		httpinterface = HttpInterface.getInstance();
		httpinterface.setContext(CommonPjtControl.this);
		httpinterface.setHandler(handler);
		httpinterface.initHttpInterface();

	}

	/**
	 * Each key button gets both a click and a long-click listener. The exceptions are
	 * pjt_control_custom and the show, forcus and sound selectors, which only take clicks. It ends
	 * by highlighting and selecting sound mode.
	 */
	@Override
	public void setListener() {

		pjt_control_custom.setOnClickListener(this);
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

		pjt_control_onstop.setOnLongClickListener(this);

		pjt_control_up.setOnLongClickListener(this);
		pjt_control_left.setOnLongClickListener(this);
		pjt_control_down.setOnLongClickListener(this);
		pjt_control_right.setOnLongClickListener(this);
		pjt_control_ok.setOnLongClickListener(this);

		pjt_control_computer.setOnLongClickListener(this);
		pjt_control_signal.setOnLongClickListener(this);
		pjt_control_video.setOnLongClickListener(this);

		pjt_control_auto.setOnLongClickListener(this);
		pjt_control_light.setOnLongClickListener(this);
		pjt_control_menu.setOnLongClickListener(this);

		pjt_control_soundmute.setOnLongClickListener(this);
		pjt_control_pause.setOnLongClickListener(this);

		pjt_control_add.setOnLongClickListener(this);
		pjt_control_sub.setOnLongClickListener(this);

		power_on.setOnLongClickListener(this);
		power_off.setOnLongClickListener(this);

		pjt_control_show.setTextColor(getResources().getColor(R.color.white));
		pjt_control_forcus.setTextColor(getResources().getColor(R.color.white));
		pjt_control_sound.setTextColor(getResources().getColor(R.color.blue));

		booleanshow = false;
		booleanforcus = false;
		booleansound = true;

	}

	/**
	 * Turns the tapped view into a key number and sends the learned code stored for it. The
	 * selector and custom buttons leave mkey at -1, so nothing is sent for them. Example: in
	 * forcus mode, pjt_control_add gives mkey 11, and KeyWrite("11") returns that entry's code for
	 * sendoptioncmd. If no entry has keydigitalcode 11, the to_study toast is shown instead.
	 */
	@Override
	public void onClick(View v) {

		// Taps that ClickTool reports as a fast double click are ignored entirely.
		if (!ClickTool.isFastDoubleClick()) {

			switch (v.getId()) {
			case R.id.pjt_control_onstop:
				mkey = 31;
				break;
			case R.id.pjt_control_custom:
				mkey = -1;
				showCustom();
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
			case R.id.pjt_control_ok:
				mkey = 21;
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
				mkey = 39;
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
				mkey = 41;
				break;
			// Selector buttons only recolor themselves (blue marks the active one) and switch the
			// mode flags; no command is sent.
			case R.id.pjt_control_show:
				mkey = -1;
				pjt_control_show
						.setTextColor(getResources().getColor(R.color.blue));
				pjt_control_forcus.setTextColor(getResources().getColor(
						R.color.white));
				pjt_control_sound.setTextColor(getResources().getColor(
						R.color.white));

				booleanshow = true;
				booleanforcus = false;
				booleansound = false;

				break;
			case R.id.pjt_control_forcus:
				mkey = -1;
				pjt_control_show.setTextColor(getResources().getColor(
						R.color.white));
				pjt_control_forcus.setTextColor(getResources().getColor(
						R.color.blue));
				pjt_control_sound.setTextColor(getResources().getColor(
						R.color.white));

				booleanshow = false;
				booleanforcus = true;
				booleansound = false;

				break;
			case R.id.pjt_control_sound:
				mkey = -1;
				pjt_control_show.setTextColor(getResources().getColor(
						R.color.white));
				pjt_control_forcus.setTextColor(getResources().getColor(
						R.color.white));
				pjt_control_sound.setTextColor(getResources().getColor(
						R.color.blue));

				booleanshow = false;
				booleanforcus = false;
				booleansound = true;

				break;
			// Key number depends on the mode: add sends 15 for show, 11 for forcus and 33 for
			// sound. If no flag is set, mkey keeps its previous value.
			case R.id.pjt_control_add:
				if (booleanshow) {
					mkey = 15;
				} else if (booleanforcus) {
					mkey = 11;
				} else if (booleansound) {
					mkey = 33;
				}
				break;
			// Sub uses the same scheme as add: 17 for show, 13 for forcus and 35 for sound.
			case R.id.pjt_control_sub:
				if (booleanshow) {
					mkey = 17;
				} else if (booleanforcus) {
					mkey = 13;
				} else if (booleansound) {
					mkey = 35;
				}
				break;
			case R.id.power_on:
				mkey = 1;
				break;
			case R.id.power_off:
				mkey = 3;
				break;
			default:
				mkey = -1;
			}

			if (mkey != -1) {

				String code = KeyWrite(mkey + "");

				// An empty result means no code has been learned for this key yet.
				if (code.equals("")) {
					NoBgToast.showToastfff(CommonPjtControl.this, to_study, 0);
				} else {
					httpinterface.sendoptioncmd(hostid, instance.getUsername(),
							code, instance.getCheckcode());

					// mkey is reset only after a send. When the code is missing, mkey still holds
					// the key number.
					mkey = -1;
				}

			}

		}
	}

	/**
	 * Starts learning a code for the pressed fixed button. Users whose class is not "1" get
	 * not_permit. Otherwise the key number goes into mkey, BooleanNewBtn is cleared so that
	 * Handler1 saves the reply to this key, a study command is sent to the host, and
	 * showStudingBefor is called. It returns true in every case, so Android does not also fire the
	 * click.
	 */
	@Override
	public boolean onLongClick(View v) {

		if (!instance.getUserclass().equals("1")) {
			NoBgToast.showToastfff(CommonPjtControl.this, getResources()
					.getString(R.string.not_permit), 0);
			return true;
		}

		switch (v.getId()) {
		case R.id.pjt_control_onstop:
			mkey = 31;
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
		case R.id.pjt_control_ok:
			mkey = 21;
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
			mkey = 39;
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
			mkey = 41;
			break;
		case R.id.pjt_control_add:
			if (booleanshow) {
				mkey = 15;
			} else if (booleanforcus) {
				mkey = 11;
			} else if (booleansound) {
				mkey = 33;
			}
			break;
		case R.id.pjt_control_sub:
			if (booleanshow) {
				mkey = 17;
			} else if (booleanforcus) {
				mkey = 13;
			} else if (booleansound) {
				mkey = 35;
			}
			break;
		case R.id.power_on:
			mkey = 1;
			break;
		case R.id.power_off:
			mkey = 3;
			break;
		default:
			mkey = -1;
		}

		// Unmapped views leave mkey at -1, so no study command is sent for them.
		if (mkey != -1) {

			BooleanNewBtn = false;
			httpinterface.sendStudyCmd(hostid, instance.getUsername(),
					instance.getCheckcode());
			showStudingBefor();
		}

		return true;
	}

	/**
	 * Linear search of listCustomKeyCode for the first entry whose trimmed keydigitalcode equals
	 * mkey. It returns that entry's trimmed code, or an empty result when nothing matches or the
	 * list is empty.
	 */
	private String KeyWrite(String mkey) {

		String resultcode = "";

		String belongkey = "";

		for (int i = 0; i < listCustomKeyCode.size(); i++) {
			belongkey = listCustomKeyCode.get(i).get("keydigitalcode")
					.toString().trim();
			if (mkey.equals(belongkey)) {
				resultcode = listCustomKeyCode.get(i).get("code").toString()
						.trim();
				break;
			}
		}

		return resultcode;
	}

	/**
	 * True when no entry for mkey exists yet, so Handler1 posts an add. False means the key
	 * already has a code and an update is posted instead.
	 */
	private boolean isAdd(String mkey) {

		boolean result = true;// true可以增加;

		String belongkey = "";

		for (int i = 0; i < listCustomKeyCode.size(); i++) {
			belongkey = listCustomKeyCode.get(i).get("keydigitalcode")
					.toString().trim();
			if (mkey.equals(belongkey)) {
				result = false;
				break;
			}
		}

		return result;
	}

	// -----------------------------------------------------------------------------自定义界面

	private void showCustom() {

		// Reloads the custom buttons from the database on every open, so the grid reflects adds
		// and deletes saved by Handler1.
		listKeyCode.clear();

		listKeyCode = control_code_helper.GetCodeOfControl(itemid);

		View view = LayoutInflater.from(CommonPjtControl.this).inflate(
				R.layout.myselfbutton, null);

		customoptionlayout = (RelativeLayout) view
				.findViewById(R.id.customoptionlayout);
		myselftitlelayout = (RelativeLayout) view
				.findViewById(R.id.myselftitle);

		Button deletebtn = (Button) customoptionlayout
				.findViewById(R.id.customdelete);
		Button canclebtn = (Button) customoptionlayout
				.findViewById(R.id.customcancle);

		// Cancel leaves delete mode: it shows the title again in place of the option bar and sets
		// a new adapter built with false.
		canclebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				customadapter = new CustomAdapter(CommonPjtControl.this,
						listKeyCode, false);
				customGridView.setAdapter(customadapter);
			}
		});

		// Delete sends the ids chosen in the adapter to the server. DeleteKey.keyids keeps those
		// ids so that Handler1 message 9 can remove the same ids locally once the server confirms.
		// With nothing chosen, no request is sent.
		deletebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> deletelist = new ArrayList<String>();
				deletelist = customadapter.getDeleteList();
				if (deletelist != null) {
					int size = deletelist.size();
					if (size >= 1) {
						String[] array = new String[size];
						for (int i = 0; i < deletelist.size(); i++) {
							array[i] = deletelist.get(i);

							Log.e("keyarray", array[i]);
						}

						DeleteKey.keyids = array;

						httpinterface.deletecustombtnhttp(hostid,
								instance.getUsername(), itemid, deletelist,
								instance.getCheckcode());
					}
				}

			}
		});

		customGridView = (GridView) view.findViewById(R.id.myselfgridview);

		// The dialog opens in normal mode with the option bar hidden; Handler1 message 18 switches
		// it to delete mode.
		customoptionlayout.setVisibility(View.INVISIBLE);
		myselftitlelayout.setVisibility(View.VISIBLE);

		customName.clear();
		for (int i = 0; i < listKeyCode.size(); i++) {
			// Indices follow listKeyCode order, so customName.get(i) names grid item i.
			customName.add(i, listKeyCode.get(i).get("keyname").toString());
		}

		customadapter = new CustomAdapter(CommonPjtControl.this, listKeyCode,
				false);

		customGridView.setAdapter(customadapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(CommonPjtControl.this);
		dialogCustom = builder.create();

		dialogCustom.show();
		// Content is set after show. The params read next are then resized to normal_dialog_width
		// wide and 400dp high, and centered horizontally.
		dialogCustom.setContentView(view);

		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
		layout.width = (int) getResources().getDimension(
				R.dimen.normal_dialog_width);
		layout.height = Tools.dip2px(CommonPjtControl.this, 400.0F);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layout);

		dialogCustom.setCanceledOnTouchOutside(true);
		dialogCustom.getWindow().setWindowAnimations(R.style.dialog_normal);

		// 监听Dialog消失事件
		dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		setAllTypeFace(view);

	}

	/**
	 * Handles the four registered actions. CUSTOMLONGCLICK posts message 18, which Handler1 uses
	 * to enter delete mode. ADDNEWCUSTOMBUTTON starts naming a new button. newcustombtn starts
	 * learning a code for an existing custom button, and oldcustombtn sends that button's stored
	 * code.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("CUSTOMLONGCLICK")) { // 自定义按钮的长按事件

				Message msg = new Message();
				msg.what = 18;
				handler.sendMessage(msg);

			} else if (intent.getAction().equals("ADDNEWCUSTOMBUTTON")) {
				addCustomButton();
			} else if (intent.getAction().equals("newcustombtn")) {
				BooleanNewBtn = true;

				String keyid = intent.getExtras().getString("keyid");
				newKeyname = intent.getExtras().getString("keyname");
				// keyid must be an integer string; otherwise Integer.parseInt throws a
				// NumberFormatException.
				mToken = Integer.parseInt(keyid);

				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}

				httpinterface.sendStudyCmd(hostid, instance.getUsername(),
						instance.getCheckcode());

				showStudingBefor();
			} else if (intent.getAction().equals("oldcustombtn")) {

				String keycode = intent.getExtras().getString("keycode");

				// Codes shorter than 10 characters count as not learned, so the long_study toast
				// is shown instead of sending them.
				if (keycode.length() < 10) {
					NoBgToast.showToastfff(CommonPjtControl.this, long_study,
							0);
				} else {
					httpinterface.sendoptioncmd(hostid, instance.getUsername(),
							keycode, instance.getCheckcode());
				}

			}

		}
	};

	/**
	 * Closes the grid dialog and asks for a name. It then posts addcustombtnhttp with the code
	 * "111". The name and code wait in insertkeyname and insertkeycode until Handler1 message 5
	 * returns the new key id.
	 */
	private void addCustomButton() {

		if (dialogCustom != null) {
			dialogCustom.dismiss();
			dialogCustom = null;
		}

		EditNameDialog(new AbstractActivity.EditFinish() {

			@Override
			public void editFinishMethod(String editstring) {
				insertkeyname = editstring;
				insertkeycode = "111";

				httpinterface.addcustombtnhttp(hostid,
						instance.getUsername(), itemid, editstring, "111",
						"-1", instance.getCheckcode());
			}
		});

	}

	/**
	 * Unregisters the receiver only if regFilter ran, drops the font, and removes this screen from
	 * instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (isRegFilter) {
			this.unregisterReceiver(mReceiver);
			isRegFilter = false;
		}

		if(type!=null){
			type=null;
		}
		instance.removeActivity(CommonPjtControl.this);
	}

	/**
	 * Applies replies by msg.what. The cases are: 1 learned code, 2 learn failed, 3 and 4 send
	 * result, 5 and 6 button added, 7 and 8 button updated, 9 and 16 delete result, 18 delete
	 * mode, 19 and 20 fixed-key code added, 21 and 22 fixed-key code updated. Cases 7, 9 and 18
	 * use the grid views and customadapter, which exist only after showCustom has run.
	 */
	@SuppressLint("HandlerLeak")
	private Handler Handler1 = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				@SuppressWarnings("unchecked")
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1 = (HashMap<String, Object>) msg.obj;
				String value_string = map1.get("data").toString().trim();

				// Only a non-empty value exactly 224 characters long is accepted. Any other reply
				// is dropped without a toast.
				if ((value_string != null) && (!value_string.equals(""))
						&& (value_string.length() == 224)) {
					NoBgToast.showToastfff(CommonPjtControl.this,
							studysuccess, 0);

					// A reply after a newcustombtn broadcast updates that custom button, id
					// mToken. Otherwise the code belongs to the fixed key in mkey. Example: after
					// a long press on power_on, mkey is 1. If listCustomKeyCode has no
					// keydigitalcode 1, addcustomkeyhttp is posted and message 19 later stores the
					// code.
					if (BooleanNewBtn) {
						BooleanNewBtn = false;
						updatekeyid = "" + mToken;
						updatekeycode = value_string;

						httpinterface.updatecustombtnhttp(hostid,
								instance.getUsername(), itemid, mToken + "",
								newKeyname, value_string, instance.getCheckcode());

					} else {

						studyingcode = value_string;

						if (isAdd(mkey + "")) {// 增加
							httpinterface.addcustomkeyhttp(
									instance.getUsername(), itemid, mkey + "",
									value_string, instance.getCheckcode());

						} else {
							// 更新
							httpinterface.updatecustomkeyhttp(
									instance.getUsername(), itemid, mkey + "",
									value_string, instance.getCheckcode());
						}
					}
				}

				break;
			case 2:
				NoBgToast.showToastfff(CommonPjtControl.this,
						studyfail, 0);
				break;
			case 3:
				NoBgToast.showToastfff(CommonPjtControl.this,
						optionsuccess, 0);

				break;
			case 4:
				NoBgToast.showToastfff(CommonPjtControl.this,
						optionfail, 0);
				break;
			case 5:

				@SuppressWarnings("unchecked")
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2 = (HashMap<String, Object>) msg.obj;
				// Stores the server's new key id together with the name and code kept by
				// addCustomButton. It then rebuilds the dialog so the new button appears.
				String keyid = map2.get("keyid").toString();
				control_code_helper.inserNewcodeToControl(itemid, keyid,
						insertkeyname, insertkeycode, "T", "");

				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}

				showCustom();

				NoBgToast.showToastfff(CommonPjtControl.this,
						addcustombtnsuccess, 0);
				break;
			case 6:
				NoBgToast.showToastfff(CommonPjtControl.this,
						addcustombtnfail, 0);
				break;
			case 7:
				// Saves the learned code for updatekeyid, then reloads the grid from the database
				// so the change shows without reopening.
				control_code_helper.updateKeyCode(itemid, updatekeyid, updatekeycode,
						"F");

				listKeyCode.clear();
				listKeyCode = control_code_helper.GetCodeOfControl(itemid);

				customadapter.setDataList(listKeyCode);
				customadapter.notifyDataSetChanged();

				NoBgToast.showToastfff(CommonPjtControl.this,
						updatecustombtnsuccess, 0);

				break;
			case 8:

				NoBgToast.showToastfff(CommonPjtControl.this,
						updatecustombtnfail, 0);

				break;
			case 16:
				NoBgToast.showToastfff(CommonPjtControl.this,
						deletecustombtnfail, 0);
				break;
			case 9:

				// Locally removes the ids sent by the delete button, then leaves delete mode and
				// reloads the grid.
				String[] keyids = DeleteKey.keyids;

				for (int i = 0; i < keyids.length; i++) {
					control_code_helper.deletNameofArer(itemid, keyids[i]);
				}

				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);

				listKeyCode.clear();// 获取全部数据
				listKeyCode = control_code_helper.GetCodeOfControl(itemid);

				customadapter.setDataList(listKeyCode);
				customadapter.setbooleandelete(false);
				customadapter.notifyDataSetChanged();

				NoBgToast.showToastfff(CommonPjtControl.this,
						deletecustombtnsuccess, 0);

				break;
			case 18:// 自定义长按

				customoptionlayout.setVisibility(View.VISIBLE);
				myselftitlelayout.setVisibility(View.INVISIBLE);
				customadapter.setbooleandelete(true);

				break;
			case 19:

				// Stores the code learned for mkey and reloads listCustomKeyCode, so KeyWrite
				// finds it on the next tap of that key.
				customcontrolkeycode.inserNewcodeToControl(itemid, mkey + "",
						studyingcode);

				listCustomKeyCode.clear();
				listCustomKeyCode = customcontrolkeycode
						.GetCodeOfControl(itemid);

				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}

				if (editlayout != null) {
					editlayout.setVisibility(View.GONE);
					progressbar.setVisibility(View.VISIBLE);
				}

				NoBgToast.showToastfff(CommonPjtControl.this,
						addcustombtnsuccess, 0);
				break;
			case 20:
				NoBgToast.showToastfff(CommonPjtControl.this,
						addcustombtnfail, 0);
				break;
			case 21:

				// Overwrites the stored code for mkey, then reloads listCustomKeyCode the same way
				// message 19 does.
				customcontrolkeycode.updateKeyCode(itemid, mkey + "",
						studyingcode);

				listCustomKeyCode.clear();
				listCustomKeyCode = customcontrolkeycode
						.GetCodeOfControl(itemid);

				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}

				if (editlayout != null) {
					editlayout.setVisibility(View.GONE);
					progressbar.setVisibility(View.VISIBLE);
				}
				NoBgToast.showToastfff(CommonPjtControl.this,
						updatecustombtnsuccess, 0);

				break;
			case 22:
				NoBgToast.showToastfff(CommonPjtControl.this,
						updatecustombtnfail, 0);
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Queues every message given to this override on Handler1, whose switch applies it.
	 */
	@Override
	public void handlerMessage(Message msg) {
		Handler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {

	}

}
