/*
 * Test screen for one remote-control device. It reads the device kind, host id, type, brand and
 * code slot from the launching Intent, shows the matching control fragment, and lets the user save
 * the device under a name. The save request goes through the shared HttpInterface, whose replies
 * go to the inherited handler. Fragments report through mHandler1, which shows result toasts; on
 * message 23 it writes the new control to the local Arer_control table, broadcasts
 * CONTROL_ADD_SUCCESS and closes the screen.
 */
package com.belvenix.gesture;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.myapp.MyApplication;

import java.util.HashMap;

import utils.ViewUtils;

public class ControlTest extends ControlAbstractActivity implements View.OnClickListener{
	private String TAG = "ControlTest";
	
	/**
	 * Set from the Intent in childOnCreate and passed to whichever fragment is created, to the
	 * save request and to the local insert.
	 */
	public String hostid;
	
	public String mBrand;
	public String mStyle;
	public int codenum;
	public static Context mContext;
	public MyApplication instance;
	private HttpInterface commonhttppost;
	private RelativeLayout controltestlayout;
	private Button yesSave;
	private Button noBack;
	private TextView control_textview;
	
	private AirControlFragment airControlFrage;
	private DvdControlFragment dvdControlFrage;
	private FanControlFragment fanControlFrage;
	private StbControlFragment stbControlFrage;
	private PjtControlFragment pjtControlFrage;
	private TvControlFragment tvControlFrage;
	/**本地化数据库*/
	private Arer_control arer_control;
	/**
	 * Taken from the "stylecode" extra: 0 air, 1 DVD, 2 fan, 3 set-top box, 4 projector, 5 TV,
	 * with 0 when the extra is absent.
	 */
	private int FRAGEFLAG = 0;
	private String[] fragTags = {"airFrag","dvdFrag","fanFrag","stbFrag","pjtFrag","tvflag"};
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes_save:				//弹出命名对话框保存设备
			cratePopwindow();
			break;
		case R.id.no_back:			///返回上一层
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Commits the transaction and then runs executePendingTransactions, so the fragment is
	 * attached before childOnCreate returns. Any exception is printed and swallowed.
	 */
	public void replaceFragment(int container, Fragment fragment,String tag) {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
		    FragmentTransaction fm = fragmentManager.beginTransaction();
		    fm.replace(R.id.fragecontainer, fragment,tag);
		    fm.commit();
		    fragmentManager.executePendingTransactions();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	/**===============   保存设备    ============*/
	private void cratePopwindow() {
		// The name typed in the dialog becomes the device name in the request. The username and
		// check code come from MyApplication, and the reply arrives later through the handler set
		// in onResume.
		EditNameDialog(new EditFinish() {
			
			@Override
			public void editFinishMethod(String string) {
				commonhttppost.sendposthttp(hostid, MyApplication.getUsername(),string,mStyle,mBrand,codenum, MyApplication.getCheckcode());
			}
		});
		
	}
	public void sendSuccessBroadcast(){
		//添加成功时发送广播并关闭当前页面
		Intent add_success = new Intent();
		add_success.putExtra("hostid",hostid);
		add_success.setAction("CONTROL_ADD_SUCCESS");
		sendBroadcast(add_success);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//控制页面也退出主机的activity
		instance.removeActivity(this);
		// Drops any queued fragment messages, so that a late message cannot show a toast or insert
		// a database row after the screen is gone.
		mHandler1.removeCallbacksAndMessages(null);
		
	}
	@Override
	protected void setHeadInfo(String titleInfo) {
		LinearLayout btnBack = (LinearLayout)findViewById(R.id.btn_back);
		TextView titleText = (TextView)findViewById(R.id.title_info);
		TextView title_left = (TextView)findViewById(R.id.back);
		title_left.setTypeface(type);
		titleText.setTypeface(type);
		titleText.setText(titleInfo);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void initData() {
		
		
	}
	@Override
	protected void childInitString() {
		super.childInitString();
	}
	@Override
	protected void onResume() {
		super.onResume();
		ViewUtils.setAllTypeFace(this, getWindow().getDecorView());
		// HttpInterface is a shared singleton. Its context and handler are set again on every
		// resume so that replies reach this screen and not one shown earlier. commonhttppost stays
		// null until the first onResume.
		commonhttppost=HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
	}
	public void childOnCreate() {
		// Registers with the application, so that the screen can be closed together with the
		// host's other activities.
		instance = MyApplication.getInstance();
		instance.addActivity(this);
		arer_control = new Arer_control(this);
		Intent intent = getIntent();
		FRAGEFLAG = intent.getIntExtra("stylecode", 0);		//0,1,2,3,4,5;
		hostid = intent.getStringExtra("hostid");
		mStyle = intent.getStringExtra("mType");
		mBrand = intent.getStringExtra("mbrand");
		// The code slot defaults to 1 and is later stored as text, for example 7 becomes "7".
		codenum = intent.getIntExtra("dblocation", 1);
		// At most one of these branches matches. For example, stylecode 3 creates a
		// StbControlFragment, while a value outside 0 to 5 leaves the container empty.
		if(FRAGEFLAG == 0){
			if (null == airControlFrage) {
				airControlFrage = new AirControlFragment(this, hostid, mStyle, codenum, mHandler1,instance);
			}
			replaceFragment(R.id.fragecontainer, airControlFrage,fragTags[0]);
		}
		if(FRAGEFLAG == 1){
			if (null == dvdControlFrage) {
				dvdControlFrage = new DvdControlFragment(this, hostid, mStyle, codenum, mHandler1,instance);	
			}
			replaceFragment(R.id.fragecontainer, dvdControlFrage,fragTags[1]);
		}
		if(FRAGEFLAG == 2){
			if(null == fanControlFrage){
				fanControlFrage = new FanControlFragment(this, hostid, mStyle, codenum, mHandler1,instance);
			}
			replaceFragment(R.id.fragecontainer, fanControlFrage,fragTags[1]);
		}
		if(FRAGEFLAG == 3){
			if(null == stbControlFrage){
				stbControlFrage = new StbControlFragment(this, hostid, mStyle, codenum, mHandler1,instance);
			}
			replaceFragment(R.id.fragecontainer, stbControlFrage,fragTags[0]);
		}
		if(FRAGEFLAG == 4){
			if(null == pjtControlFrage){
				pjtControlFrage = new PjtControlFragment(this, hostid, mStyle, codenum, mHandler1,instance);
			}
			replaceFragment(R.id.fragecontainer, pjtControlFrage,fragTags[1]);
		}
		if(FRAGEFLAG == 5){
			if(null == tvControlFrage){
				tvControlFrage = new TvControlFragment(this, hostid, mStyle, codenum, mHandler1,instance);
			}
			replaceFragment(R.id.fragecontainer, tvControlFrage,fragTags[1]);
		}
	}
	public void findViewById() {
		// The layout must be set before the lookups below. The title uses the test string, so
		// childInitString must have run before this method.
		setContentView(R.layout.test_control);
		setHeadInfo(test);
		controltestlayout = (RelativeLayout) findViewById(R.id.controltest);
		yesSave = (Button) findViewById(R.id.yes_save);
		noBack = (Button) findViewById(R.id.no_back);
		control_textview = (TextView)findViewById(R.id.control_textview);
		control_textview.setTypeface(type);
	}
	public void setListener() {
		yesSave.setOnClickListener(this);
		noBack.setOnClickListener(this);
	}
	/**
	 * Lets fragments post to mHandler1, so their results are handled on the thread that owns it.
	 */
	public void handlerMessage(Message msg) {
		mHandler1.sendMessage(msg);
	}
	/**
	 * Created as a field initializer during activity construction with no Looper given, so it
	 * binds to that thread's Looper and handleMessage runs there.
	 */
	private Handler mHandler1 = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4://操作成功
				NoBgToast.showToastfff(ControlTest.this, optionsuccess, 0);
				break;
			case 5://操作失败
				NoBgToast.showToastfff(ControlTest.this, optionfail, 0);
				break;
			case 23:			
				// msg.obj must be a HashMap whose String values sit under itemid, itemname,
				// code_first, code_second and code_thrid. A missing key yields null, which is
				// passed on to the insert.
				HashMap<String, Object> itemmap = new HashMap<String, Object>();
				itemmap = (HashMap<String, Object>) msg.obj;
				String itemid = (String) itemmap.get("itemid");
				String control_name = (String) itemmap.get("itemname");
				String code_first = (String) itemmap.get("code_first");
				String code_second = (String) itemmap.get("code_second");
				String code_thrid =  (String) itemmap.get("code_thrid");
				
				long ifsuccess = arer_control.inserNewcontrolToArers(hostid,itemid,control_name,mStyle,codenum+"",code_first,code_second,code_thrid);
				// A return of -1 from the insert counts as failure. Any other value broadcasts
				// success, closes the screen and shows the success toast.
				if(ifsuccess != -1){
					sendSuccessBroadcast();
					NoBgToast.showToastfff(ControlTest.this, addcustombtnsuccess, 0);
				}else{
					NoBgToast.showToastfff(ControlTest.this, addcustombtnfail, 0);
				}
				break;
			case 24://添加按键失败
				NoBgToast.showToastfff(ControlTest.this, addcustombtnfail, 0);
				break;
			default:
				break;
			}
		};
	};
	public void handlerError() {
	}
}
