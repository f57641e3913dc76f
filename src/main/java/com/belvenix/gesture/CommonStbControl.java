/*
 * Drives a set-top-box remote screen. Each fixed button maps to a numeric key: a tap sends the
 * learned code stored for that key, and a long press by a user of class "1" asks the host to learn
 * a new code. Results delivered to handlerMessage are replayed on Handler1, whose switch writes
 * accepted codes into two local stores keyed by itemid: CustomControlKeyCode for the fixed keys
 * and Control_codes_dbhelper for user-named custom buttons. Broadcasts from the custom-button grid
 * start adding, relearning, sending or deleting those buttons. Taps read only the in-memory lists,
 * so each store write is followed by a reload, and fields such as mkey and BooleanNewBtn carry
 * state from a request to its later result.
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

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.adapter.CustomAdapter;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonStbControl extends ControlAbstractActivity implements View.OnClickListener, View.OnLongClickListener {

	private FrameLayout stblayout;
	private LinearLayout stbbackground;
	private RelativeLayout customoptionlayout, optionlayout;
	private RelativeLayout myselftitlelayout, editlayout;
	private RelativeLayout tv_befor;
	private ProgressBar progressbar;

	private Button stb_custom, channel, sound, stb_await;
	private ImageButton stb_up, stb_bottom, stb_left, stb_right, stb_ok;
	private RelativeLayout stb_watch, stb_return, stb_menu, stb_add, stb_down;

	private CustomAdapter customadapter;

	private AlertDialog addcustombtnDialog;
	private AlertDialog dialogCustom;

	private GridView customGridView;

	private String hostid, itemid;
	/**
	 * Key id of the custom button being relearned, parsed from the newcustombtn broadcast and sent
	 * back in the update request once its learned code arrives.
	 */
	private int mToken;
	private Control_codes_dbhelper control_code_helper;
	private CustomControlKeyCode customcontrolkeycode;

	/**
	 * Numeric key of the fixed button being sent or learned; -1 means none and suppresses sending
	 * in onClick. It must still hold the long-pressed key when the learn result arrives, because
	 * Handler1 case 1 stores the code under it.
	 */
	private int mkey = -1;
	/**
	 * Lets onDestroy unregister the receiver only if regFilter ran, and only once.
	 */
	private boolean isRegFilter = false;
	private AlertDialog dialog_number;
	/**
	 * Exactly one of these two flags is true at a time; together they pick whether stb_add and
	 * stb_down act as volume or channel keys.
	 */
	private boolean boolean_sound = true;
	private boolean boolean_channel = false;
	/**
	 * True while a learn request belongs to a custom button rather than a fixed key; case 1 reads
	 * it to choose which request to send, then clears it.
	 */
	private boolean BooleanNewBtn = false;

	private String newKeyname = "";
	/**
	 * Name and code of the custom button awaiting its add result; case 5 writes them locally
	 * together with the key id that result carries.
	 */
	private String insertkeyname = "";
	private String insertkeycode = "";
	/**
	 * Key id and code of the pending custom-button update, kept so case 7 can write them locally
	 * once the update succeeds.
	 */
	private String updatekeyid = "";
	private String updatekeycode = "";

	private List<String> customName = new ArrayList<String>();

	/**
	 * Learned codes for the fixed keys; each row is matched by "keydigitalcode" and holds its code
	 * under "code". KeyWrite and isAdd read it.
	 */
	private ArrayList<HashMap<String, Object>> listCustomKeyCode = new ArrayList<HashMap<String, Object>>();
	/**
	 * Custom buttons of this item, each row holding at least "keyname"; this list backs the grid
	 * adapter.
	 */
	private ArrayList<HashMap<String, Object>> listKeyCode = new ArrayList<HashMap<String, Object>>();

	private HttpInterface httpinterface;
	/**
	 * Last accepted 224-character code for a fixed key, held until case 19 or 21 stores it
	 * locally.
	 */
	private String studyingcode;

	/**
	 * Binds the remote's views; every listener and color call on these fields needs this to have
	 * run first.
	 */
	private void initcompentent() {
		stblayout = (FrameLayout) findViewById(R.id.stblayout);
		stbbackground = (LinearLayout) findViewById(R.id.stbbackground);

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

	/**
	 * Listens for the four actions sent from the custom-button grid, and records the registration
	 * for onDestroy.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("CUSTOMLONGCLICK");
		filter.addAction("ADDNEWCUSTOMBUTTON");
		filter.addAction("newcustombtn");
		filter.addAction("oldcustombtn");

		registerAppReceiver(mReceiver, filter);

		isRegFilter = true;
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A long press in the grid only posts message 18 on the inherited handler; it changes
			// no views here.
			if (intent.getAction().equals("CUSTOMLONGCLICK")) {
				Message msg = new Message();
				msg.what = 18;
				handler.sendMessage(msg);
			} else if (intent.getAction().equals("ADDNEWCUSTOMBUTTON")) {
				addCustomButton();
			} else if (intent.getAction().equals("newcustombtn")) {
				BooleanNewBtn = true;
				String keyid = intent.getExtras().getString("keyid");
				newKeyname = intent.getExtras().getString("keyname");
				mToken = Integer.parseInt(keyid);
				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				httpinterface.sendStudyCmd(hostid, instance.getUsername(), instance.getCheckcode());
				showStudingBefor();
			} else if (intent.getAction().equals("oldcustombtn")) {
				String keycode = intent.getExtras().getString("keycode");
				// Codes shorter than 10 characters count as not learned. For example, a button
				// just added with the placeholder "111" (3 characters) shows long_study instead of
				// sending.
				if (keycode.length() < 10) {
					NoBgToast.showToastfff(CommonStbControl.this, long_study, Toast.LENGTH_SHORT);
				} else {
					httpinterface.sendoptioncmd(hostid, instance.getUsername(), keycode, instance.getCheckcode());
				}
			}
		}
	};

	/**
	 * Built without a Looper, so it runs on the thread that created the activity; handlerMessage
	 * re-posts each result here, and the switch runs on a later pass of that loop.
	 */
	private Handler Handler1 = new Handler() {
		public void handleMessage(Message mes) {
			switch (mes.what) {
			// Learn result: only a trimmed "data" string of exactly 224 characters is accepted;
			// any other length is dropped with no message.
			case 1:
				HashMap<String, Object> map = new HashMap<String, Object>();
				map = (HashMap<String, Object>) mes.obj;
				String value_string = (String) map.get("data").toString().trim();
				if (value_string == null || value_string.equals("") || value_string.length() != 224) {

				} else {
					NoBgToast.showToastfff(CommonStbControl.this, studysuccess, Toast.LENGTH_SHORT);
					// A relearned custom button sends an update and keeps its id and code for case
					// 7. A fixed key instead adds or updates its code under mkey, depending on
					// isAdd. Example: learning stb_ok while no row is keyed "31" makes isAdd true,
					// so addcustomkeyhttp is sent.
					if (BooleanNewBtn) {
						BooleanNewBtn = false;
						updatekeyid = "" + mToken;
						updatekeycode = value_string;
						httpinterface.updatecustombtnhttp(hostid, instance.getUsername(), itemid, "" + mToken, newKeyname, value_string,
								instance.getCheckcode());
					} else {
						studyingcode = value_string;
						if (isAdd("" + mkey)) {
							httpinterface.addcustomkeyhttp(instance.getUsername(), itemid, "" + mkey, value_string, instance.getCheckcode());
						} else {
							httpinterface.updatecustomkeyhttp(instance.getUsername(), itemid, "" + mkey, value_string, instance.getCheckcode());
						}
					}
				}
				break;
			case 2:
				NoBgToast.showToastfff(CommonStbControl.this, studyfail, Toast.LENGTH_SHORT);
				break;
			case 3:
				NoBgToast.showToastfff(CommonStbControl.this, optionsuccess, Toast.LENGTH_SHORT);
				break;
			case 4:
				NoBgToast.showToastfff(CommonStbControl.this, optionfail, Toast.LENGTH_SHORT);
				break;
			// The custom button now exists on the host: the local row is written with the returned
			// keyid, plus the name and placeholder code kept by addCustomButton, flagged "T".
			// showCustom then rebuilds the grid.
			case 5:
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1 = (HashMap<String, Object>) mes.obj;
				String keyid = map1.get("keyid").toString();
				control_code_helper.inserNewcodeToControl(itemid, keyid, insertkeyname, insertkeycode, "T", "");
				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				showCustom();
				NoBgToast.showToastfff(CommonStbControl.this, addcustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 6:
				NoBgToast.showToastfff(CommonStbControl.this, addcustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 7:
				// Writes the relearned code locally with flag "F". The reloaded list is passed to
				// the adapter again, since the field now points at the list GetCodeOfControl
				// returned.
				control_code_helper.updateKeyCode(itemid, updatekeyid, updatekeycode, "F");
				listKeyCode.clear();
				listKeyCode = control_code_helper.GetCodeOfControl(itemid);
				customadapter.setDataList(listKeyCode);
				customadapter.notifyDataSetChanged();
				NoBgToast.showToastfff(CommonStbControl.this, updatecustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 8:
				NoBgToast.showToastfff(CommonStbControl.this, updatecustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 9:
				// Deletion confirmed: the ids stored in DeleteKey.keyids by the grid's delete
				// button are removed locally, then the grid leaves delete mode and reloads.
				String[] keyids = DeleteKey.keyids;
				for (int i = 0; i < keyids.length; i++) {
					control_code_helper.deletNameofArer(itemid, keyids[i]);
				}
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				listKeyCode.clear();
				listKeyCode = control_code_helper.GetCodeOfControl(itemid);
				customadapter.setDataList(listKeyCode);
				customadapter.setbooleandelete(false);
				customadapter.notifyDataSetChanged();
				NoBgToast.showToastfff(CommonStbControl.this, deletecustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 16:
				NoBgToast.showToastfff(CommonStbControl.this, deletecustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 18:
				// Enters delete mode by swapping the title for the delete/cancel bar and switching
				// the adapter to selection. These views and the adapter are built in showCustom.
				customoptionlayout.setVisibility(View.VISIBLE);
				myselftitlelayout.setVisibility(View.INVISIBLE);
				customadapter.setbooleandelete(true);
				break;

			case 19:
				// Stores the learned fixed-key code locally and reloads listCustomKeyCode, so that
				// KeyWrite finds it on the next tap of that key.
				customcontrolkeycode.inserNewcodeToControl(itemid, mkey + "", studyingcode);
				listCustomKeyCode.clear();
				listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);

				if (addcustombtnDialog != null) {
					addcustombtnDialog.dismiss();
					addcustombtnDialog = null;
				}
				if (editlayout != null) {
					editlayout.setVisibility(View.GONE);
					progressbar.setVisibility(View.VISIBLE);
				}
				NoBgToast.showToastfff(CommonStbControl.this, addcustombtnsuccess, Toast.LENGTH_SHORT);
				break;
			case 20:
				NoBgToast.showToastfff(CommonStbControl.this, addcustombtnfail, Toast.LENGTH_SHORT);
				break;
			case 21:
				{
					// Same as case 19, but overwrites the row already stored for mkey.
					customcontrolkeycode.updateKeyCode(itemid, mkey + "", studyingcode);
					listCustomKeyCode.clear();
					listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);
					if (addcustombtnDialog != null) {
						addcustombtnDialog.dismiss();
						addcustombtnDialog = null;
					}
					if (editlayout != null) {
						editlayout.setVisibility(View.GONE);
						progressbar.setVisibility(View.VISIBLE);
					}
					NoBgToast.showToastfff(CommonStbControl.this, updatecustombtnsuccess, Toast.LENGTH_SHORT);
				}
				break;
			case 22:
				NoBgToast.showToastfff(CommonStbControl.this, updatecustombtnfail, Toast.LENGTH_SHORT);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Closes the grid, asks for a name, then sends an add request with placeholder code "111". The
	 * name and code are kept so case 5 can write the local row once the new key id comes back.
	 */
	private void addCustomButton() {
		if (dialogCustom != null) {
			dialogCustom.dismiss();
			dialogCustom = null;
		}

		EditNameDialog(new EditFinish() {
			@Override
			public void editFinishMethod(String editstring) {
				insertkeyname = editstring;
				insertkeycode = "111";
				httpinterface.addcustombtnhttp(hostid, instance.getUsername(), itemid, editstring, "111", "-1", instance.getCheckcode());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickTool reports as a fast double click are dropped.
		if (ClickTool.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.stb_custom:
			// Opens the custom grid; setting mkey to -1 keeps the send step below from running.
			mkey = -1;
			showCustom();
			break;

		case R.id.stb_await:
			mkey = 1;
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
			// Shared plus and minus keys: in volume mode stb_add is 37 and stb_down 39; in channel
			// mode they are 41 and 43.
			if (boolean_sound) {
				mkey = 37;
			} else if (boolean_channel) {
				mkey = 41;
			}

			break;
		case R.id.channel:
			// The mode buttons only switch the flags and highlight colors.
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
			} else if (boolean_channel) {
				mkey = 43;
			}

			break;
		default:
			mkey = -1;
			break;

		}
		// With no stored code, the user is told to learn the key first and mkey keeps its value.
		// Otherwise the code is sent and mkey goes back to -1.
		if (mkey != -1) {
			String Change = mkey + "";
			String code = KeyWrite(Change);
			if (code.equals("")) {
				NoBgToast.showToastfff(CommonStbControl.this, to_study, Toast.LENGTH_SHORT);
			} else {
				httpinterface.sendoptioncmd(hostid, instance.getUsername(), code, instance.getCheckcode());
				mkey = -1;
			}

		}

	}

	@Override
	public boolean onLongClick(View v) {
		boolean BooleanLong = true;
		// Only users of class "1" may start learning; everyone else gets not_permit.
		if (instance.getUserclass().equals("1")) {
			switch (v.getId()) {
			case R.id.stb_await:
				mkey = 1;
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
				if (boolean_sound) {
					mkey = 37;
				} else if (boolean_channel) {
					mkey = 41;
				}

				break;
			case R.id.stb_down:
				if (boolean_sound) {
					mkey = 39;
				} else if (boolean_channel) {
					mkey = 43;
				}
				break;
			default:
				mkey = -1;
				break;

			}
			if (mkey != -1) {
				// Starts learning for a fixed key. Clearing BooleanNewBtn makes case 1 treat the
				// result as a code for mkey.
				BooleanNewBtn = false;
				httpinterface.sendStudyCmd(hostid, instance.getUsername(), instance.getCheckcode());
				showStudingBefor();
			}
			// Returning true consumes the press, so onClick does not also run for the same
			// button.
			BooleanLong = true;
		} else {
			NoBgToast.showToastfff(this, getResources().getString(R.string.not_permit), Toast.LENGTH_SHORT);
		}
		return BooleanLong;
	}

	/**
	 * Returns the trimmed code of the first row whose trimmed "keydigitalcode" equals Change, or
	 * "" when no row matches. Example: Change "31" with a row holding keydigitalcode "31" returns
	 * that row's code.
	 */
	private String KeyWrite(String Change) {
		String resultcode = "";
		for (int i = 0; i < listCustomKeyCode.size(); i++) {
			String belongkey = listCustomKeyCode.get(i).get("keydigitalcode").toString().trim();
			if (Change.equals(belongkey)) {
				resultcode = listCustomKeyCode.get(i).get("code").toString().trim();
				break;
			}
		}
		return resultcode;
	}

	/**
	 * True when no row has this key number, so a learned code must be added rather than updated.
	 */
	private boolean isAdd(String Change) {
		boolean result = true;
		for (int i = 0; i < listCustomKeyCode.size(); i++) {
			String belongkey = listCustomKeyCode.get(i).get("keydigitalcode").toString().trim();
			if (Change.equals(belongkey)) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Reloads the custom buttons for itemid and shows them in a grid dialog, with a hidden
	 * delete/cancel bar for delete mode. The views and adapter built here are kept in fields that
	 * Handler1 cases 9 and 18 change later.
	 */
	private void showCustom() {
		listKeyCode.clear();
		listKeyCode = control_code_helper.GetCodeOfControl(itemid);
		View view = LayoutInflater.from(this).inflate(R.layout.myselfbutton, null);
		customoptionlayout = (RelativeLayout) view.findViewById(R.id.customoptionlayout);
		myselftitlelayout = (RelativeLayout) view.findViewById(R.id.myselftitle);
		Button deletebtn = (Button) customoptionlayout.findViewById(R.id.customdelete);
		Button canclebtn = (Button) customoptionlayout.findViewById(R.id.customcancle);

		canclebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customoptionlayout.setVisibility(View.INVISIBLE);
				myselftitlelayout.setVisibility(View.VISIBLE);
				customadapter = new CustomAdapter(CommonStbControl.this, listKeyCode, false);
				customGridView.setAdapter(customadapter);
			}
		});
		deletebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selected ids are copied into the static DeleteKey.keyids before the request, so
				// case 9 can delete the same ids locally; a null or empty selection sends nothing.
				ArrayList<String> deletelist = new ArrayList<String>();
				deletelist = customadapter.getDeleteList();
				if (deletelist != null) {
					int size = deletelist.size();
					if (size < 1) {

					} else {
						String[] array = new String[size];
						for (int i = 0; i < deletelist.size(); i++) {
							array[i] = deletelist.get(i);
						}
						DeleteKey.keyids = array;
						httpinterface.deletecustombtnhttp(hostid, instance.getUsername(), itemid, deletelist, instance.getCheckcode());
					}
				}
			}
		});

		customGridView = (GridView) view.findViewById(R.id.myselfgridview);
		customoptionlayout.setVisibility(View.INVISIBLE);
		myselftitlelayout.setVisibility(View.VISIBLE);
		customName.clear();
		for (int i = 0; i < listKeyCode.size(); i++) {
			customName.add(i, listKeyCode.get(i).get("keyname").toString());
		}

		customadapter = new CustomAdapter(this, listKeyCode, false);
		customGridView.setAdapter(customadapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is shown before setContentView, and the view's layout params are read only
		// afterwards, once the view has a FrameLayout parent. Gravity 1 is CENTER_HORIZONTAL.
		dialogCustom = builder.create();
		dialogCustom.show();
		dialogCustom.setContentView(view);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
		layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
		layout.height = Tools.dip2px(this, 400f);
		layout.gravity = 1;
		view.setLayoutParams(layout);
		dialogCustom.setCanceledOnTouchOutside(true);
		dialogCustom.getWindow().setWindowAnimations(R.style.dialog_normal);

		dialogCustom.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});

		setAllTypeFace(view);
	}

	@Override
	public void showStudingBefor() {
		// Shows the learning prompt in the inherited dialog_befor field, sized like the grid
		// dialog and centered horizontally.
		View view = LayoutInflater.from(this).inflate(R.layout.studing_befor, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog_befor = builder.create();
		dialog_befor.show();
		dialog_befor.setContentView(view);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
		layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
		layout.gravity = 1;
		view.setLayoutParams(layout);
		dialog_befor.getWindow().setWindowAnimations(R.style.dialog_normal);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		if (type != null) {
			type = null;
		}

		// Balances the addActivity call made in childOnCreate.
		instance.removeActivity(this); // remove the current activity from myactivity queue
	}

	@Override
	public void initData() {
	}

	@Override
	public void childOnCreate() {
		// itemid keys every local read and write, and hostid addresses the host for learning and
		// sending. Both lists are loaded here so the first taps can find stored codes.
		instance.addActivity(this);
		setContentView(R.layout.stb_control);
		super.setHeadInfo(stb);
		control_code_helper = new Control_codes_dbhelper(this);
		customcontrolkeycode = new CustomControlKeyCode(this);
		hostid = getIntent().getStringExtra("hostid");
		itemid = getIntent().getStringExtra("Selector_Control");

		listKeyCode.clear();
		listCustomKeyCode.clear();

		listKeyCode = control_code_helper.GetCodeOfControl(itemid);
		listCustomKeyCode = customcontrolkeycode.GetCodeOfControl(itemid);

	}

	@Override
	public void findViewById() {
		// Binds views and registers the receiver, then points the shared HttpInterface at this
		// activity's context and handler so that request results come back here. Sound starts
		// highlighted to match boolean_sound.
		initcompentent();
		regFilter();

		httpinterface = HttpInterface.getInstance();
		httpinterface.setContext(this);
		httpinterface.setHandler(handler);
		httpinterface.initHttpInterface();
		sound.setTextColor(getResources().getColor(R.color.blue));

	}

	@Override
	public void setListener() {

		// Every remote key gets both listeners. stb_custom, channel and sound get taps only, so a
		// long press on them never starts learning.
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

		stb_await.setOnLongClickListener(this);
		stb_up.setOnLongClickListener(this);
		stb_bottom.setOnLongClickListener(this);
		stb_left.setOnLongClickListener(this);
		stb_right.setOnLongClickListener(this);
		stb_ok.setOnLongClickListener(this);
		stb_watch.setOnLongClickListener(this);
		stb_return.setOnLongClickListener(this);
		stb_menu.setOnLongClickListener(this);
		stb_add.setOnLongClickListener(this);
		stb_down.setOnLongClickListener(this);

		channel.setOnClickListener(this);
		sound.setOnClickListener(this);
		boolean_sound = true;
		boolean_channel = false;

	}

	@Override
	public void handlerMessage(Message msg) {
		// Each result is handed to Handler1 as a new message instead of being processed inline.
		Handler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {
	}
}
