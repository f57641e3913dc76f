/*
 * Activity where the user picks a device category for a host: six category rows open
 * SearchListActivity with a device_style and the host id, while the custom row asks for a name and
 * posts it to the server through HttpInterface. Server replies come in through handlerMessage and
 * are queued on Handler1, where message 38 inserts the control into the local Arer_control store,
 * broadcasts CONTROL_ADD_SUCCESS and closes the page, and message 39 shows a failure toast. The
 * page also listens for that broadcast to close itself, and onDestroy unregisters it and clears
 * queued handler messages.
 */
package et.song.ctrl;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.gesture.AbstractActivity;
import com.belvenix.gesture.HttpInterface;
import com.belvenix.gesture.R;
import com.belvenix.gesture.SearchListActivity;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.HashMap;

import utils.GuideTools;

public class Control_select extends AbstractActivity implements
		View.OnClickListener
{

	private ImageView ImageView01;
	private ImageView ImageView02;
	private ImageView ImageView03;
	private ImageView ImageView04;
	private ImageView ImageView05;
	private ImageView ImageView06;
	private ImageView ImageView07;
	private LinearLayout adddevicelayout; // 整体布局
	/**
	 * Filled in childOnCreate with whatever the seven ImageView fields hold at that moment; the
	 * array keeps those references, so later reassignment of the fields does not change its
	 * contents.
	 */
	private ImageView[] views;
	// 空调布局
	private RelativeLayout air_relative = null;
	// dvd布局
	private RelativeLayout dvd_relative = null;
	// 风扇布局
	private RelativeLayout fans_relative = null;
	// tv布局
	private RelativeLayout tv_relative = null;
	// 机顶盒布局
	private RelativeLayout stb_relative = null;
	// 投影仪布局
	private RelativeLayout pjt_relative = null;
	// 自定义布局
	private RelativeLayout customrelative = null;
	// 空调
	private TextView airtext;
	// dvd
	private TextView dvdtext;
	// 风扇
	private TextView fantext;
	// 电视
	private TextView tvtext;
	// 机顶盒
	private TextView stbtext;
	// 投影仪
	private TextView pjttext;
	// 自定义
	private TextView customtext;
	// 控制信息存储器
	private Arer_control arer_control;
	/**
	 * Taken from the launching intent's hostid extra and passed on to SearchListActivity, the
	 * server request, the local insert and the success broadcast; getStringExtra gives null if the
	 * extra is absent.
	 */
	private String hostid;
	/**
	 * Dismissed and set to null by handlerMessage whenever a server message arrives.
	 */
	private AlertDialog editControlName; // 编辑布局名字
	/**
	 * Kept so that Handler1 can store the typed name locally once the server returns an item id
	 * for it.
	 */
	private String commoncontrolname;// 布局名称
	private HttpInterface commonhttppost;
	private String addcontrolfail;
	private String addcontrol;
	@Override
	protected void childInitString()
	{
		// addcontrol becomes the header title in childOnCreate, and addcontrolfail is the toast
		// text for message 39.
		addcontrolfail = getResources().getString(R.string.addcontrolfail);
		addcontrol = getResources().getString(R.string.addcontrol);
	}
	@Override
	public void initData()
	{
	}

	@Override
	public void childOnCreate()
	{
		// Adds this activity to the shared instance list; onDestroy removes it again.
		super.instance.addActivity(Control_select.this);
		setContentView(R.layout.add_device);
		views = new ImageView[] { ImageView01, ImageView02, ImageView03,
				ImageView04, ImageView05, ImageView06, ImageView07 };
		adddevicelayout = (LinearLayout) findViewById(R.id.adddevicelayout);
		// From KitKat on, the root layout is given match-parent size and a top margin of 25dp,
		// converted to pixels by Tools.dip2px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0, Tools.dip2px(Control_select.this, 25), 0,
					0);
			adddevicelayout.setLayoutParams(layoutParam);
		}
		// Local control store, written by Handler1 only after the server has confirmed the add.
		arer_control = new Arer_control(Control_select.this);
		hostid = getIntent().getStringExtra("hostid");
		// 注册广播接收
		regFilter();
		super.setHeadInfo(addcontrol);
		GuideTools.fillGuideDatas(Control_select.this, R.id.addlayout,
				new int[] { R.drawable.control_add_step_2 });
	}

	@Override
	public void findViewById()
	{
		airtext = (TextView) findViewById(R.id.airtext);
		dvdtext = (TextView) findViewById(R.id.dvdtext);
		fantext = (TextView) findViewById(R.id.fantext);
		tvtext = (TextView) findViewById(R.id.tvtext);
		stbtext = (TextView) findViewById(R.id.stbtext);
		pjttext = (TextView) findViewById(R.id.pjttext);
		customtext = (TextView) findViewById(R.id.customtext);
		ImageView01 = (ImageView) findViewById(R.id.imageView1);
		ImageView02 = (ImageView) findViewById(R.id.imageView2);
		ImageView03 = (ImageView) findViewById(R.id.imageView3);
		ImageView04 = (ImageView) findViewById(R.id.imageView4);
		ImageView05 = (ImageView) findViewById(R.id.imageView5);
		ImageView06 = (ImageView) findViewById(R.id.imageView6);
		ImageView07 = (ImageView) findViewById(R.id.imageView7);
		air_relative = (RelativeLayout) findViewById(R.id.air_relative);
		dvd_relative = (RelativeLayout) findViewById(R.id.dvd_relative);
		fans_relative = (RelativeLayout) findViewById(R.id.fans_relative);
		tv_relative = (RelativeLayout) findViewById(R.id.tv_relative);
		stb_relative = (RelativeLayout) findViewById(R.id.stb_relative);
		pjt_relative = (RelativeLayout) findViewById(R.id.pjt_relative);
		customrelative = (RelativeLayout) findViewById(R.id.customrelative);
		// All seven labels share the base class typeface, which onDestroy later sets to null.
		airtext.setTypeface(super.type);
		dvdtext.setTypeface(super.type);
		fantext.setTypeface(super.type);
		tvtext.setTypeface(super.type);
		stbtext.setTypeface(super.type);
		pjttext.setTypeface(super.type);
		customtext.setTypeface(super.type);
	}

	@Override
	public void setListener()
	{
		air_relative.setOnClickListener(this);
		dvd_relative.setOnClickListener(this);
		fans_relative.setOnClickListener(this);
		tv_relative.setOnClickListener(this);
		stb_relative.setOnClickListener(this);
		pjt_relative.setOnClickListener(this);
		customrelative.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The HttpInterface singleton is rebound to this context and handler every time the page
		// resumes, then initialised again.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(Control_select.this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
	}
	@Override
	public void onClick(View v)
	{
		// Each category row maps to a fixed device_style string; only the custom row opens a
		// dialog instead of navigating away.
		switch (v.getId())
		{
		// 空调
		case R.id.air_relative:
			go_SearchListActivity("AIR");
			break;
		// DVD
		case R.id.dvd_relative:
			go_SearchListActivity("DVD");
			break;
		// 电风扇
		case R.id.fans_relative:
			go_SearchListActivity("fan");
			break;
		// 电视
		case R.id.tv_relative:
			go_SearchListActivity("TV");
			break;
		// 机顶盒
		case R.id.stb_relative:
			go_SearchListActivity("TVBOX");
			break;
		// 投影仪
		case R.id.pjt_relative:
			go_SearchListActivity("Projector");
			break;
		// 自定义
		case R.id.customrelative:
			// The callback saves the typed name before posting it, with type common, so that the
			// success case can store the same name.
			EditNameDialog(new EditFinish()
			{
				@Override
				public void editFinishMethod(String editstring)
				{
					commoncontrolname = editstring;
					// 跟服务器添加一条控制记录
					commonhttppost.addCustomControl(hostid, MyApplication.getUsername(),
							editstring, "common", MyApplication.getCheckcode());
				}
			});
			break;
		}
	}

	/**
	 * Handles messages forwarded from handlerMessage; for message 38, msg.obj must be a HashMap
	 * with an itemid entry, or the cast or toString call throws.
	 */
	private Handler Handler1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// 向服务器插入数据库成功
			case 38:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> valuemap = (HashMap<String, Object>) msg.obj;
				// The item id assigned by the server is trimmed and stored with the host id and
				// the typed name.
				String itemid = valuemap.get("itemid").toString().trim();
				// 想本地数据库添加一条记录
				long result = arer_control.inserNewcontrolToArers(hostid,
						itemid, commoncontrolname, "common", "", "",
						"", "");
				// A result of -1 counts as failure: no broadcast is sent and the page stays open.
				if (result != -1)
				{
					// 发送广播，通知页面添加数据
					sendSuccessBroadcast();
					finish();// 添加成功后关闭页面
				}
				break;
			// 向服务器插入数据库失败
			case 39:
				NoBgToast.showToastfff(Control_select.this,addcontrolfail,0);

				break;
			}
		}
	};

	// 发送添加成功的广播
	public void sendSuccessBroadcast()
	{
		// The broadcast carries the host id so receivers can tell which host gained a control;
		// this page registered for the same action in regFilter.
		Intent add_success = new Intent();
		// 放入主机id
		add_success.putExtra("hostid", hostid);
		add_success
				.setAction("CONTROL_ADD_SUCCESS");
		sendBroadcast(add_success);
	}
	// 判断是否注册广播了
	private boolean isRegFilter; // 是否注册过广播

	// 注册广播
	public void regFilter()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("CONTROL_ADD_SUCCESS");
		// Setting the flag after registering lets onDestroy unregister only when registration
		// happened.
		registerAppReceiver(mReceiver, filter);
		isRegFilter = true;
	}
	// 接收添加成功的广播
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Any CONTROL_ADD_SUCCESS broadcast closes this page, whether this page sent it or
			// another one did.
			if (intent.getAction().equals(
					"CONTROL_ADD_SUCCESS"))
			{
				finish();
			}

		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The flag prevents unregistering a receiver that was never registered, which Android
		// rejects with IllegalArgumentException.
		if (isRegFilter)
		{
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		if (super.type != null)
		{
			super.type = null;
		}
		// Passing null removes every pending callback and message on the base handler, so no
		// queued reply runs after the page is gone.
		super.handler.removeCallbacksAndMessages(null);
		instance.removeActivity(this);
	}

	/** 跳转到搜索列表界面 */
	private void go_SearchListActivity(String device_style)
	{
		Intent intent = new Intent();
		intent.setClass(Control_select.this, SearchListActivity.class);
		// SearchListActivity receives the category string and the host id as the extras
		// device_style and hostid.
		intent.putExtra("device_style", device_style);
		intent.putExtra("hostid", hostid);
		startActivity(intent);
	}

	// 把服务器返回的消息转给本页面的处理器，并关闭编辑对话框
	@Override
	public void handlerMessage(Message msg)
	{
		// sendMessage only queues the message, so Handler1 handles it after this method returns
		// and after the dialog has been dismissed.
		Handler1.sendMessage(msg);
		if (editControlName != null)
		{
			editControlName.dismiss();
			editControlName = null;
		}
	}

	@Override
	public void handlerError()
	{
	}
}
