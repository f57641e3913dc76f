/*
 * Walks the user through joining a host device to the home WiFi network and registering it with
 * the account. The configure button validates the password, then a background task either finds
 * the phone already on the host's own network or adds that network. Once connected, a TCP socket
 * sends the home SSID, password and security codes, and the host replies with its MAC through
 * mHandler. CheckHostThread then polls the HTTP check every two seconds until it succeeds or gives
 * up. On success the returned host, control and linkage data are written to the local databases
 * and the MAC is returned to the caller as the activity result.
 */
package com.tordaria.appdemo.customui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.net.tcp.Tcp;
import com.belvenix.adapter.SearchWifiAdapter;
import com.belvenix.arerdbHelper.ArerDbHelper;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;
import com.belvenix.arerdbHelper.LinkageDbHelper;
import com.belvenix.gesture.AbstractActivity;
import com.belvenix.gesture.HttpInterface;
import com.belvenix.gesture.MainActivity;
import com.belvenix.gesture.R;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectActivity extends AbstractActivity implements View.OnClickListener {
	private static final int SELECTED_WIFI = 7; // 已经选择的WIFI
	private static final String ip = "10.10.100.254";
	private String selected_wifi_home = ""; // 当前选中的WIFI家庭网络
	private Button configure; // 开始配置button
	private EditText password; // 密码输入框
	private CheckBox rember_pwd;
	private TextView home_wifi, wifiname, wifipass, infotext;
	private ImageView direction;
	private long time = 0;
	private String config_error ;
	private String not_sign;
	private String config_success ;
	private String connect_error;
	private String find_host;
	private String open_wifi;
	private String set_wifi_type;
	private String pwd_length8;
	private String setting;
	private String link_name;
	private String connect_host;
	private String add_area;
	private String account_pwdnotempty ;
	private String check_connect;
	private String nowifi;
	private HttpInterface commonhttppost;
	private View view = null;

	/**
	 * Persists one SSID/password pair under the "USER" preferences, overwriting any earlier pair;
	 * a null argument leaves the stored pair untouched.
	 */
	private void saveWifiInformation(String wifissid, String wifipass) {
		if (wifissid == null || wifipass == null) {
			return;
		}
		SharedPreferences sp = this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("wifissid", wifissid);
		editor.putString("wifipass", wifipass);
		editor.commit();
	}

	/**
	 * Returns the stored password only when the requested SSID equals the single remembered SSID,
	 * otherwise an empty string, so switching networks clears the password field.
	 */
	private String getSaveWifiInfor(String wifissid) {
		SharedPreferences sp = this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String wifiname = sp.getString("wifissid", "");
		String wifipass = "";
		if (wifissid != null && wifiname != null && wifiname.equals(wifissid)) {
			wifipass = sp.getString("wifipass", "");
		}
		return wifipass;
	}

	private int KEYMODULE = 3, // 加密类型0--不加密 1--WEP 2--WPA 3--WPA2
			KEYAUTH = 4; // 认证信息 0--open 1--shared 2--wpapsk 3--wpa2psk
							// 4--mixedwpa
	private String pass;
	/**
	 * Display names of scanned networks; initPopuptWindow reads its position index against
	 * wifiadmin.getData(), so both lists are assumed to share order.
	 */
	private List<String> home_wifi_list = new ArrayList<String>();
	private List<Map<String, Object>> home_wifi_map = new ArrayList<Map<String, Object>>();
	private PopupWindow wifipopupwindow;
	private WifiAdmin wifiadmin;
	/**
	 * Security class of the chosen network set by the popup: 1 means no password (skips password
	 * checks in onClick), 2 WEP, 3 WPA/WPA2; the default 0 requires a password.
	 */
	private int wifi_key;
	private RelativeLayout selcetWifiRelative;
	private FrameLayout framelayout;
	private LinearLayout showpass;
	/**
	 * SSID reported by the last connectivity broadcast; the timeout case uses it to tell whether
	 * the phone ever reached the host network.
	 */
	private String connectWifiSsid = "";
	private Arer_control arer_control;
	private CustomControlKeyCode customcontrolkeycode;
	private Control_codes_dbhelper control_code_helper;
	private LinkageDbHelper linkagedbhelper;
	private SearchWifiAdapter searchwifiadapter;
	/**
	 * Time of the last accepted configure press; presses within 1000 ms of it are ignored, and its
	 * string form is also sent to the host and to the HTTP check as a request token.
	 */
	private long currenttimemillon;
	private String currenttimemillons;
	protected AlertDialog dialogingCon;
	private ArerDbHelper arerdbhelper;
	/**
	 * Attempt counter written by CheckHostThread and reset by the timeout case, shared across
	 * threads without locking.
	 */
	private int checkhostnum = 0;
	/**
	 * Stays empty until the host answers over TCP; code treats any value shorter than six
	 * characters as not yet bound.
	 */
	private String newMacadress = "";
	private String areaname;
	private Tcp tcpconnect = null;
	private LinearLayout connectlayout;
	/**
	 * Loads every user-visible message once, before the views are built, so later handlers can
	 * concatenate them without resource lookups.
	 */
	@Override
	protected void childInitString() {
		config_error = getResources().getString(R.string.config_error);
		not_sign = getResources().getString(R.string.not_sign);
		config_success = getResources().getString(R.string.config_success);
		connect_error = getResources().getString(R.string.connect_error);
        find_host = getResources().getString(R.string.find_host);
        open_wifi = getResources().getString(R.string.open_wifi);
        set_wifi_type= getResources().getString(R.string.set_wifi_type);
        pwd_length8 = getResources().getString(R.string.pwd_length8);
        setting = getResources().getString(R.string.setting);
        link_name = getResources().getString(R.string.link_name);
        connect_host = getResources().getString(R.string.connect_host);
        add_area=getResources().getString(R.string.add_area);
        account_pwdnotempty = getResources().getString(R.string.account_pwdnotempty);
        check_connect = getResources().getString(R.string.check_connect);
        nowifi = getResources().getString(R.string.no_wifi);
	}

    private  boolean  is_show_flag;
	@Override
	public void initData() {
	  
	}

	/**
	 * Registers the activity with the shared activity list so it can be removed in onDestroy, and
	 * opens the database helpers used when the success reply arrives.
	 */
	@Override
	public void childOnCreate() {
        instance.addActivity(this);	
		setContentView(R.layout.first_setting);		
		arer_control = new Arer_control(ConnectActivity.this);
		linkagedbhelper = new LinkageDbHelper(ConnectActivity.this);
		control_code_helper = new Control_codes_dbhelper(ConnectActivity.this);
		customcontrolkeycode = new CustomControlKeyCode(
				ConnectActivity.this);
		super.setHeadInfo(add_area);
		is_show_flag = true;
	}

	/**
	 * Requires an "areaname" extra in the starting intent, since it is trimmed without a null
	 * check.
	 */
	@Override
	public void findViewById() {	    
	    connectlayout=(LinearLayout)findViewById(R.id.connectlayout);
	    // On API 19 and above the content is pushed down 25 dp, leaving room for the status bar.
	    if(Build.VERSION.SDK_INT>=19){
	        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
	            FrameLayout.LayoutParams.MATCH_PARENT);
	        layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);
	        connectlayout.setLayoutParams(layoutParam);
	    }	    
		arerdbhelper = new ArerDbHelper(ConnectActivity.this);
		
		Intent intent =getIntent();	
		areaname=intent.getStringExtra("areaname").trim();
		// The connectivity receiver is registered before the scan so that joining the host network
		// later can trigger the TCP step.
		registerBoradcastReceiver();
		wifiadmin = new WifiAdmin(ConnectActivity.this);
		wifiadmin.startScan();
		home_wifi_list = wifiadmin.getHomeWifi();
		home_wifi_map = wifiadmin.getData();
		selcetWifiRelative = (RelativeLayout) findViewById(R.id.selcetWifiRelative);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		showpass = (LinearLayout) findViewById(R.id.showpassword);
		rember_pwd = (CheckBox) findViewById(R.id.cbx_showpass);
		home_wifi = (TextView) findViewById(R.id.wifinametext);
		wifiname = (TextView) findViewById(R.id.wifiname);
		wifipass = (TextView) findViewById(R.id.wifipass);
		infotext = (TextView) findViewById(R.id.info);
		password = (EditText) findViewById(R.id.home_password);
		configure = (Button) findViewById(R.id.configure);
		direction = (ImageView) findViewById(R.id.direction);
		// Preselects the first scanned network and fills in its remembered password, if one was
		// saved for that exact SSID.
		if (home_wifi_list.size() > 0) {
			selected_wifi_home = home_wifi_list.get(0).toString(); // 默认显示当前选中的WiFi的名字和密码
			home_wifi.setText(selected_wifi_home);
			password.setText(getSaveWifiInfor(selected_wifi_home));
		}
	}

	@Override
	public void setListener() {
		configure.setOnClickListener(this);
		searchwifiadapter = new SearchWifiAdapter(ConnectActivity.this, home_wifi_list);
		home_wifi.setOnClickListener(this);
		// Only swaps the arrow image; returning false lets the same touch still reach the click
		// listener that opens the network list.
		home_wifi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					direction.setBackgroundResource(R.drawable.wifidirectiondown);
					break;
				case MotionEvent.ACTION_UP:
					direction.setBackgroundResource(R.drawable.wifidirectionup);
					break;
				case MotionEvent.ACTION_MOVE:
					direction.setBackgroundResource(R.drawable.wifidirectionup);
					break;
				}
				return false;
			}
		});
		// is_show_flag mirrors the box so the surrounding row can flip it; moving the selection to
		// the end keeps the cursor after the text once the input type changes.
		rember_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				rember_pwd.setChecked(isChecked);
				if (isChecked) {
					is_show_flag=true;
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					password.setSelection(password.getText().length());
				} else {
				    is_show_flag=false;
					password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
				}

			}
		});
		// Tapping anywhere on the row toggles visibility by setting the opposite of the current
		// flag, which fires the listener above.
		showpass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rember_pwd.setChecked(!is_show_flag);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Rebinds the shared HttpInterface to this activity on every resume, so HTTP replies arrive
	 * through handlerMessage and from there into mHandler.
	 */
	@Override
	protected void onResume() {
		commonhttppost=HttpInterface.getInstance();
		commonhttppost.setContext(ConnectActivity.this);
		commonhttppost.setHandler(ConnectActivity.this.handler);
		commonhttppost.initHttpInterface();
		super.onResume();
	}

	/**
	 * Removes the host network profile from the phone's saved networks so it does not linger after
	 * setup.
	 */
	@Override
	protected void onDestroy() {
		unregisterBroadcastReceiver();
	    instance.removeActivity(this);
		wifiadmin.removeWifi(WifiInformation.HostWifiName);
		super.onDestroy();
	}

	/**
	 * Central state machine: UI-thread handler fed by the TCP socket, the HTTP interface, the
	 * polling thread, the background task and the connectivity receiver.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// One polling attempt; arg1 is the attempt number, e.g. the third poll shows the check
			// message followed by ":3", then asks the server whether the host with this MAC is
			// online.
			case 0:
				int num=msg.arg1;
                showNormalDialog(check_connect+":"+ num);
				commonhttppost.checkhosthttppost(MyApplication.getUsername(),
						MyApplication.getUserid(), newMacadress,areaname,
						currenttimemillons, MyApplication.getCheckcode());
				break;
			case 1:// 绑定主机
				// The first MAC reply binds the host; later replies are ignored once newMacadress
				// holds six or more characters, so polling starts only once.
				String strmac = msg.getData().getString("data");
				if (newMacadress.length() < 6) {
					newMacadress = strmac;
					showNormalDialog("主机重启...");
					new Thread(new CheckHostThread()).start();
					// Asks connectWifiHandler to move the phone back onto the home network, so the
					// phone can reach the server while the host restarts.
					Message message = new Message();
					message.what = 1;
					connectWifiHandler.sendMessage(message);
				}
				break;
            case 2:
                initPopuptWindow();
                break;
            // Server confirmed the host; setting the flag makes CheckHostThread leave its loop on
            // its next pass.
            case 88:
                isCheckHostSuccess = true;
                // 提交成功
                if (dialogingCon != null) {
                    dialogingCon.dismiss();
                    dialogingCon = null;
                }
                // With no MAC the reply cannot be tied to a host, so nothing is stored and only
                // the error toast is shown.
                if (!"".equals(newMacadress)) {
                    saveWifiInformation(selected_wifi_home, pass);
                    HashMap<String, Object> datamap = (HashMap<String, Object>) msg.obj;
                    HashMap<String, Object> sensormap = (HashMap<String, Object>) datamap
                            .get("sensormap");
                    HashMap<String, Object> messagemap = (HashMap<String, Object>) datamap
                            .get("messagemap");
                    HashMap<String, Object> linkagemap = (HashMap<String, Object>) datamap
                            .get("linkagemap");
                    insertMessageData(messagemap);
                    insetLinkage(linkagemap);
                    // The caller receives the MAC, area name and the raw sensor string through the
                    // RESULT_OK intent.
                    String sensorstr = (String) sensormap.get("usersensor");
                    Intent intent = new Intent(ConnectActivity.this,
                            MainActivity.class);
                    intent.putExtra("MAC", newMacadress);
                    intent.putExtra("areaname", areaname);
                    intent.putExtra("sensordata", sensorstr);
                    setResult(RESULT_OK, intent);
                    NoBgToast.showToastfff(ConnectActivity.this,
                            config_success, 0);
                    finish();
                } else {
                    NoBgToast.showToastfff(ConnectActivity.this,
                            config_error, 0);
                }
                break;
            case 89:
                isCheckHostSuccess = false;
                break;

			// Reached 500 ms after the host network profile was added, to tell the user which host
			// network is being joined.
			case 304:
				infotext.setText(find_host + ":" + WifiInformation.HostWifiName);
				break;
			// Shared failure path for both the 20-second dialog watchdog and the end of polling;
			// clears the bound MAC so a later configure press starts fresh.
			case 305:
				newMacadress = "";
				if (dialogingCon != null) {
					dialogingCon.dismiss();
					dialogingCon = null;
				}
				// 连接超时
				if (connectWifiSsid.indexOf(WifiInformation.HostWifiName) == -1) {
					infotext.setText(link_name);
				} else {
					infotext.setText(config_error);
				}
				checkhostnum = 0;
				wifiadmin.removeWifi("COKON-1");
				break;
            // Phone is on the host network: open the setup socket.
            case 291:
                // The system property "gesture.gateway" points the setup socket at another host (the stand-in, in runs and tests).
                start_connect(System.getProperty("gesture.gateway", ip));
                break;
            // No host network was found, so the progress dialog is closed and the user is told.
            case 293:
                if (dialogingCon != null) {
                    dialogingCon.dismiss();
                    dialogingCon = null;
                }
                infotext.setText(not_sign);
                NoBgToast.showToastfff(ConnectActivity.this, not_sign, 0);
                break;
            // A network was picked in the popup; its name and any remembered password replace the
            // current ones.
            case 292:
			    String wifiname=(String)msg.obj;
	            home_wifi.setText(wifiname);
	            selected_wifi_home = wifiname ;
	            password.setText(getSaveWifiInfor(selected_wifi_home));
			    break;
			}
		}
	};
	/**
	 * Set by a valid configure press; the connectivity receiver only opens the socket once this is
	 * true.
	 */
	private boolean startConfirm = false;
	/**
	 * Runs on a worker thread since the socket work cannot run on the UI thread; replies reach
	 * mHandler.
	 */
	private void start_connect(final String mIP) {
		new Thread() {
			@Override
			public void run() {
				tcpconnect = Tcp.getInstance(mIP);
				     tcpconnect.setTcp();					
					tcpconnect.setHandler(mHandler);
				String passwordstr = password.getText().toString().trim();
				// Message layout is "INI", then SSID and password each with a two-digit length,
				// then KEYMODULE and KEYAUTH as digits, then the timestamp with its length. SSID
				// "Home", password "12345678", WPA2 gives "INI04Home0812345678" + "34" + "13"
				// followed by the 13-digit timestamp.
				StringBuffer stringBuffer = new StringBuffer("INI");
				stringBuffer
						.append(getDecodeCode(selected_wifi_home));
				stringBuffer.append(getDecodeCode(passwordstr));
				stringBuffer.append(KEYMODULE);
				stringBuffer.append(KEYAUTH);
				stringBuffer.append(getDecodeCode(currenttimemillons));
				String string = stringBuffer.toString();
				tcpconnect.write(string);
			}
		}.start();
	}
	/**
	 * 在字符串前加上两位的长度
	 */
	private String getDecodeCode(String code) {
		// Lengths below 10 get a leading zero, e.g. 7 becomes "07" and 12 stays "12"; a null code
		// yields an empty string with no length.
		String lencode = "";
		if (code != null) {
			int codelen = code.length();
			if (codelen < 10) {
				lencode = "0" + codelen;
			} else {
				lencode = "" + codelen;
			}
			return lencode + code;
		}
		return "";
	}

    /**
     * Only builds a new popup when none is showing, and rescans first so the list is current.
     */
    private void initPopuptWindow() {
        // 弹出WiFi选择窗口
        if (wifipopupwindow == null || !wifipopupwindow.isShowing()) {
            home_wifi_list = wifiadmin.getHomeWifi();
            if (home_wifi_list.size() < 1) {
                NoBgToast.showToastfff(ConnectActivity.this, open_wifi, 0);
            } else {
                // Hides the form under the dropdown and restores it when the popup is dismissed.
                framelayout.setVisibility(View.GONE);
                View popupWindow = LayoutInflater.from(ConnectActivity.this)
                        .inflate(R.layout.searchwifilist, null);
                ListView wifilist = (ListView) popupWindow
                        .findViewById(R.id.wifilist);
                searchwifiadapter = new SearchWifiAdapter(
                        ConnectActivity.this, home_wifi_list);
                wifilist.setAdapter(searchwifiadapter);
                int width = Tools.dip2px(ConnectActivity.this, 300);
                int height = Tools.dip2px(ConnectActivity.this, 250);
                wifipopupwindow = new PopupWindow(popupWindow, width, height);

                // 设置可以获取焦点
                wifipopupwindow.setFocusable(true);
                // 设置弹窗外可点击
                wifipopupwindow.setBackgroundDrawable(new BitmapDrawable());
                // 设置弹窗位置
                wifipopupwindow.showAsDropDown(selcetWifiRelative, 0, 5);
                wifipopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        framelayout.setVisibility(View.VISIBLE);

                    }
                });
                wifilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        String wifiname = home_wifi_list.get(position);
                        home_wifi_map = wifiadmin.getData();
                        String key = home_wifi_map.get(position).get("key")
                                .toString();
                        // Maps the scanned security label to the codes sent to the host; KEYAUTH
                        // is left at its initial value for every label.
                        if (key.equals("WPA")) {
                            wifi_key = 3;
                            KEYMODULE = 2;
                        } else if (key.equals("WPA2")) {
                            wifi_key = 3;
                            KEYMODULE = 3;
                        } else if (key.equals("WEP")) {
                            wifi_key = 2;
                            NoBgToast.showToastfff(ConnectActivity.this, set_wifi_type,
                                    0);
                            return;
                        } else if (key.equals("NOPASS")) {
                            KEYMODULE = 0;
                            wifi_key = 1;
                        }
                        framelayout.setVisibility(View.VISIBLE);
                        // The selection is applied through mHandler case 292 rather than directly,
                        // keeping all field updates in one place.
                        Message message = new Message();
                        message.what = 292;
                        message.obj = wifiname;
                        mHandler.sendMessage(message);
                        if(wifipopupwindow!=null){
                            wifipopupwindow.dismiss();
                            wifipopupwindow=null;
                        }
                    }
                });
            }
        }
    }

	/**
	 * Expects hostid, areaname, ledstate and host_version to be present. Updates the area row when
	 * a host with the bound MAC already exists, otherwise inserts it.
	 */
	private void insertMessageData(HashMap<String, Object> messagedata) {
		ArrayList<HashMap<String, Object>> keylist;
		String hostid = messagedata.get("hostid").toString().trim();
		String arername = messagedata.get("areaname").toString().trim();
		String ledstate = messagedata.get("ledstate").toString().trim();
		String version = messagedata.get("host_version").toString().trim();
		String itemid;
		String itemname;
		String itemtype;
		String codenum;
		String code_first;
		String code_second;
		String code_thrid;
		if (!arerdbhelper.isHaveHost(newMacadress)) {
			arerdbhelper.inseMessageToArers(hostid, arername, ledstate,
					version);
		} else {
			arerdbhelper.updateNewToArers(hostid, arername, ledstate, version);
		}
		ArrayList<HashMap<String, Object>> itemlist = (ArrayList<HashMap<String, Object>>) messagedata
				.get("itemlist");
		// Existing controls of this host are deleted first, so the list from the server fully
		// replaces them.
		if (itemlist != null) {
			arer_control.deleteHost(hostid);
			for (int j = 0; j < itemlist.size(); j++) {
				keylist = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> itemdata = new HashMap<String, Object>();
				itemdata = itemlist.get(j);
				itemid = itemdata.get("itemid").toString().trim();
				itemname = itemdata.get("itemname").toString().trim();
				itemtype = itemdata.get("itemtype").toString().trim();
				codenum = itemdata.get("codenum").toString().trim();
				code_first = itemdata.get("code_first").toString().trim();
				code_second = itemdata.get("code_second").toString().trim();
				code_thrid = itemdata.get("code_thrid").toString().trim();
				// Only these five common appliance types carry a controlkeylist, whose codes
				// replace that item's custom key codes.
				if (itemtype.equals("tvcommon") || itemtype.equals("pjtcommon")
						|| itemtype.equals("fancommon")
						|| itemtype.equals("dvdcommon")
						|| itemtype.equals("stbcommon")) {
					ArrayList<HashMap<String, Object>> controlkeylist = (ArrayList<HashMap<String, Object>>) itemdata
							.get("controlkeylist");
					customcontrolkeycode.deleteControl(itemid);
					for (int k = 0; k < controlkeylist.size(); k++) {
						HashMap<String, Object> keymap = new HashMap<String, Object>();
						keymap = controlkeylist.get(k);
						String keydigitalcode = keymap.get("keydigitalcode")
								.toString().trim();
						String keycode = keymap.get("code").toString().trim();
						customcontrolkeycode
								.inserNewcodeToControl(itemid, keydigitalcode,
										keycode);
					}
				}
				keylist = (ArrayList<HashMap<String, Object>>) itemdata
						.get("keylist");
				if (keylist != null) {
					control_code_helper.deleteControl(itemid);
					for (int k = 0; k < keylist.size(); k++) {
						HashMap<String, Object> keydata = new HashMap<String, Object>();
						keydata = keylist.get(k);
						String keyid = keydata.get("keyid").toString().trim();
						String keyname = keydata.get("keyname").toString()
								.trim();
						String belongto = keydata.get("belongto").toString()
								.trim();
						String keycode = keydata.get("keycode").toString()
								.trim();
						// Key codes longer than 10 characters are stored with flag "F", shorter
						// ones with "T"; e.g. an 8-character code gets "T".
						if (keycode.length() > 10) {
							control_code_helper.inserNewcodeToControl(itemid,
									keyid, keyname, keycode, "F", belongto);
						} else {
							control_code_helper.inserNewcodeToControl(itemid,
									keyid, keyname, keycode, "T", belongto);
						}
					}
				}
				long result = -1;
				result = arer_control.inserNewcontrolToArers(hostid, itemid,
						itemname, itemtype, codenum, code_first, code_second,
						code_thrid);
				if (result != -1) {

				}
			}
		}
	}

	/**
	 * Replaces all linkage rules of the host: deletes them, then inserts each entry of "datalist";
	 * expects "datalist" to be present.
	 */
	private void insetLinkage(HashMap<String, Object> linkagedata) {
		String hostid = linkagedata.get("hostid").toString();
		HashMap<String, Object> map;
		ArrayList<HashMap<String, Object>> sencedatalist = new ArrayList<HashMap<String, Object>>();
		sencedatalist = (ArrayList<HashMap<String, Object>>) linkagedata
				.get("datalist");
		linkagedbhelper.deleteLinkage(hostid);
		for (int j = 0; j < sencedatalist.size(); j++) {
			map = new HashMap<String, Object>();
			map = sencedatalist.get(j);
			String itemid = map.get("itemid").toString();
			String linkagename = map.get("linkagename").toString();
			String linkagecode = map.get("linkagecode").toString();
			String state = map.get("isopen").toString();
			linkagedbhelper.insertLinkageToArea(hostid, itemid,
					linkagename, linkagecode, state);
		}
	}

	/**
	 * Any touch outside the widgets closes the network popup, and lifting the finger hides the
	 * soft keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (wifipopupwindow != null && wifipopupwindow.isShowing()) {
			wifipopupwindow.dismiss();
			wifipopupwindow = null;
			framelayout.setVisibility(View.VISIBLE);
		}
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.getDecorView().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifinametext:// 切换WIFI界面
		  
			Message message = new Message();
			message.what = 2;
			mHandler.sendMessage(message);
			break;
		case R.id.configure:// 设置->提交
			String passwordstr = password.getText().toString().trim();
			// A password is required unless the chosen network is open (wifi_key 1); e.g. a
			// 6-character password on WPA2 passes the first check and fails the second.
			if (wifi_key !=1&&(passwordstr.length() == 0)) {
				NoBgToast.showToastfff(ConnectActivity.this, account_pwdnotempty,
						0);
			} else if (wifi_key != 1 && passwordstr.length() < 8) {
				NoBgToast.showToastfff(ConnectActivity.this, pwd_length8, 0);
			} else {
				startConfirm = true;
				pass = passwordstr;
				// Debounce: a second press within one second neither restarts the task nor opens
				// another dialog.
				if ((System.currentTimeMillis() - currenttimemillon) > 1000) {
					currenttimemillon = System.currentTimeMillis();
					currenttimemillons = "" + currenttimemillon;
					new GetDataTask().execute();
					showNormalDialog(setting);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the visible dialog and only changes its title; otherwise builds a fresh
	 * non-cancelable one.
	 */
	@Override
	public void showNormalDialog(String str) {
		if (dialogingCon != null && dialogingCon.isShowing()) {
			if (view == null) {
				view = LayoutInflater.from(this).inflate(R.layout.submiting,null);
			}
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(str);
		} else {
			view = LayoutInflater.from(this).inflate(R.layout.submiting,
					null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(str);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			dialogingCon = builder.create();
			dialogingCon.show();
			dialogingCon.setContentView(view);
			dialogingCon.setCanceledOnTouchOutside(false);
		}
		dialogingCon.getWindow().setWindowAnimations(R.style.dialog_normal);
		// Each call starts its own 20-second watchdog; if no MAC has arrived and a dialog is still
		// showing, it raises the timeout case 305.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(20000);
					if (newMacadress.length() < 6) {
						if (dialogingCon != null && dialogingCon.isShowing()) {
							Message message = new Message();
							message.what = 305;
							mHandler.sendMessage(message);
						}
					}
				} catch (InterruptedException e) {

				}
			}
		}.start();
	}

	/**
	 * 连接所选的WiFi网络
	 * 
	 */
	private Handler connectWifiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Joins the selected home network with the typed password, then falls through to the
			// empty case.
			case 1:
				String passwordstr = password.getText().toString().trim();
				wifiadmin.openWifi();
				wifiadmin.addConnect(selected_wifi_home, passwordstr);
			case 2:
				break;
			}
		}
	};

	/**
	 * Reacts to connectivity changes: shows the current SSID and, once the phone lands on the host
	 * network after a configure press, opens the socket.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (isNetworkAvailable(ConnectActivity.this)) {
					WifiManager wifiMgr = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (wifiInfo != null) {
						connectWifiSsid = wifiInfo.getSSID();
					} else {
						connectWifiSsid = "";
					}
					if ("".equals(connectWifiSsid)) {
						infotext.setText(nowifi);
					} else {
						infotext.setText(connect_host + ":"
								+ connectWifiSsid);
					}
					if (connectWifiSsid.indexOf(WifiInformation.HostWifiName) != -1) {
						if (startConfirm) {
							// Limits socket attempts to one per 10 seconds, since one network
							// change can produce several broadcasts.
							if (System.currentTimeMillis() - time > 10000) {
								time = System.currentTimeMillis();
								Message message = new Message();
								message.what = 291;
								mHandler.sendMessage(message);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Waits 8 s for the host to restart, then polls every 2 s; after 30 attempts or once the
	 * success flag is set it stops and posts case 305 after 500 ms.
	 */
	public class CheckHostThread implements Runnable {
		@Override
		public void run() {
			boolean flag = true;
			try {
				Thread.sleep(8000);
			} catch (InterruptedException e) {
			}
			while (flag) {
				try {
					checkhostnum++;
					if (checkhostnum <= 30 && !isCheckHostSuccess) {
						Message message = new Message();
						message.what = 0;
						message.arg1 = checkhostnum;
						mHandler.sendMessage(message);
					} else {
						checkhostnum = 0;
						flag = false;
						Message message = new Message();
						message.what = 305;
						mHandler.sendMessageDelayed(message, 500);
					}
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
			}
		}
	}

	private boolean isCheckHostSuccess=false;

	/**
	 * True only for an active network whose state is CONNECTED; a missing service or no active
	 * network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cv = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cv != null) {
			NetworkInfo ni = cv.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				if (ni.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Ignores only the "Receiver not registered" error, so a second unregister does not crash; any
	 * other IllegalArgumentException is rethrown.
	 */
	private void unregisterBroadcastReceiver() {
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
			} else {
				throw e;
			}
		}
	}

	/**
	 * Entry point for HttpInterface replies, such as 88 and 89; they are passed unchanged to
	 * mHandler.
	 */
	@Override
	public void handlerMessage(Message msg) {
		this.mHandler.sendMessage(msg);
	}

	@Override
	public void handlerError() {
	
	}
 
	/**
	 * Decides how to reach the host: if the current SSID already contains the host network name it
	 * goes straight to case 291, otherwise it adds the host network profile. Results are reported
	 * only through mHandler messages, so onPostExecute has nothing to do.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			String wifiSsid = wifiInfo.getSSID(); // 当前连接的WiFi
			if (wifiSsid.indexOf(WifiInformation.HostWifiName) != -1) {
				// 当前已经位于HOST主机的WiFi网络
				Message message = new Message();
				message.what = 291;
				mHandler.sendMessage(message);
			} else {
				// 当前不在HOST主机的WiFi网络中，添加主机的WiFi网络
				try {
					// A null host name means no host network was seen, reported as case 293; any
					// exception here is swallowed and leaves the dialog to the 20-second watchdog.
					String host_name = wifiadmin.getHostName();
					if (host_name != null) {
						wifiadmin.openWifi();
						WifiConfiguration configuration = wifiadmin
								.CreateWifiInfo(WifiInformation.HostWifiName,
										"123", 1);
						wifiadmin.addNetwork(configuration);
						Message message = new Message();
						message.what = 304;
						mHandler.sendMessageDelayed(message, 500);
					} else {
						Message message = new Message();
						message.what = 293;
						mHandler.sendMessageDelayed(message,500);
					}
				} catch (Exception e) {
				
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}
}
