/*
 * Steps through the list of codes stored for one device brand and sends each one to a host through
 * HttpInterface, so the user can find the code the device responds to. select_Row loads the
 * brand's comma-separated code string into temp. The start button launches EffectThread, which
 * posts one index per second to mHandler, and mHandler turns each post into a searchcmd request
 * and updates the counter. The toggle pauses or resumes the thread, and the again, up and down
 * buttons move mCurrentCount by hand and realign the thread's next index. Save opens ControlTest
 * for the current code. When the list runs out, a dialog leads to adding a custom control, and
 * messages forwarded into Handler1 store it and close the screen.
 */
package et.song.ctrl;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.NoBgToast;
import com.nineoldandroids.view.ViewHelper;
import com.belvenix.arerdbHelper.AirBrand;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.arerdbHelper.DvdBrand;
import com.belvenix.arerdbHelper.FanBrand;
import com.belvenix.arerdbHelper.PjtBrand;
import com.belvenix.arerdbHelper.StbBrand;
import com.belvenix.arerdbHelper.TvBrand;
import com.belvenix.gesture.AbstractActivity;
import com.belvenix.gesture.ControlTest;
import com.belvenix.gesture.HttpInterface;
import com.belvenix.gesture.R;
import com.belvenix.gesture.listener.DialogListener;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.HashMap;

public class OptionActivity extends AbstractActivity implements
		OnItemSelectedListener, OnClickListener {

	private FrameLayout optiolayout;
	private ImageView optionguide;
	private LinearLayout optionbackground;
	private RelativeLayout searchRelative;
	private ImageView searchbtn;

	private TextView searchbtnname;
	private TextView searchText;

	/**
	 * Search worker; it is replaced on each start press and driven by the toggle and the
	 * navigation buttons.
	 */
	private EffectThread mThread = null;

	private LinearLayout start_search_linear = null;

	private RelativeLayout opening_search_linear = null;

	private TextView device_brand = null;

	private TextView device_num = null;

	private TextView deviceallnum = null;

	private String mType = null;
	private String hostid = null;
	private String mbrand = null;

	/**
	 * Index of the last entry of temp, set by select_Row to temp.length - 1. With four entries it
	 * is 3, and only indices 1 to 3 are stepped through.
	 */
	private int mCount = 0;
	/**
	 * Counts what-37 messages in Handler1; a what-36 message resets it, and so does passing 10.
	 */
	private int errorflag = 0;
	/**
	 * Per-type values sent as arg1 of MESSAGE_REMAINCOUNT and passed on to searchcmd alongside the
	 * code location; the thread and the buttons pick one by mType.
	 */
	private int tvkeynumber = 13;
	private int dvdkeynumber = 13;
	private int stbkeynumber = 37;
	private int fankeynumber = 1;
	private int pjtkeynumber = 9;
	private int airkeynumber = 1;

	private ToggleButton begin_btn = null;

	private boolean start_stop_flag = false;

	/**
	 * Index into temp of the code last sent. The worker and the up and down buttons write it;
	 * retry, save and the device_num update read it.
	 */
	private int mCurrentCount = 0;

	private Bitmap guidebitmap;

	/**
	 * Entries are parsed with Integer.parseInt when used, so a non-numeric entry at a used index
	 * throws NumberFormatException.
	 */
	private String[] temp = null;

	private String cancel, normalname, start_search, model_search,
			message_connect_error, auto_study, cannot_study, not_find_control,
			searchTvBtn, searchDvdBtn, searchStbBtn, searchFanBtn,
			searchPjtBtn, searchAirBtn, addcontrolfail;

	private Arer_control arer_control;
	private TextView asktextView, asktextView1, asktextView2, asktextView3;
	private TextView attiontext, attiontext01, attiontext02;
	private TextView text01, text02, text03;
	private LinearLayout coverLinearlayout, operatelinearlayout;
	private Button saveimage;
	private HttpInterface commonhttppost;

	/**
	 * Name for a new control. cratePopwindow sets it from the edit dialog, and Handler1 case 38
	 * fills it in when it is still null.
	 */
	private String commoncontrolname;
	
	private AlertDialog OptionDialog;
	private EditText edittext;
	/**
	 * Lets onDestroy unregister the receiver only after regFilter has registered it.
	 */
	private boolean isRegFilter; 

	@Override
	protected void childInitString() {
		addcontrolfail = getResources().getString(R.string.addcontrolfail);
		cancel = getResources().getString(R.string.cancel);
		normalname = getResources().getString(R.string.normalname);
		start_search = getResources().getString(R.string.start_search);
		model_search = getResources().getString(R.string.model_search);
		message_connect_error = getResources().getString(
				R.string.message_connect_error);
		auto_study = getResources().getString(R.string.auto_study);
		cannot_study = getResources().getString(R.string.cannot_study);
		not_find_control = getResources().getString(R.string.not_find_control);

		searchTvBtn = getResources().getString(R.string.searchTvBtn);
		searchDvdBtn = getResources().getString(R.string.searchDvdBtn);
		searchStbBtn = getResources().getString(R.string.searchStbBtn);
		searchFanBtn = getResources().getString(R.string.searchFanBtn);
		searchPjtBtn = getResources().getString(R.string.searchPjtBtn);
		searchAirBtn = getResources().getString(R.string.searchAirBtn);

	}

	private void setToast(String string) {
		NoBgToast.showToastfff(this, string, 0);

	}

	/**
	 * Background loop that sends one code per second. count is the next index to send and starts
	 * at 1, so entry 0 is never sent. isRun, count and isPause are volatile because the UI thread
	 * writes them while run reads them.
	 */
	private class EffectThread extends Thread {
		private volatile boolean isRun = true;
		private volatile int count = 0;
		private int sqllocation = 0;
		private int keynumber = 0;
		private volatile boolean isPause = false;

		public EffectThread() {
			this.count = 1;
		}

		public void set_count(int count) {
			this.count = count;
		}

		public void cancel() {
			isRun = false;
		}

		/**
		 * run skips sending while isPause is set; notify only reaches a thread blocked in wait on
		 * this object.
		 */
		public synchronized void onThreadPause() {
			isPause = true;
			notify();
		}

		private void onThreadWait() {

			try {
				synchronized (this) {
					wait();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public synchronized void onThreadResume() {
			isPause = false;
			notify();
		}

		/**
		 * Clearing isRun ends the loop, and interrupt cuts short a pending Thread.sleep, so the
		 * worker exits without waiting out the rest of its second.
		 */
		public synchronized void closeThread() {

			try {
				notify();
				setClose(true);
				this.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Returns true while the loop may still run, the opposite of setClose's argument.
		 */
		public boolean isClose() {
			return isRun;
		}

		public void setClose(boolean isClose) {
			this.isRun = !isClose;
		}

		/**
		 * When not paused and count is within 1..mCount, run parses temp[count] and posts it with
		 * the type's key number. It then records the index as mCurrentCount, advances, and posts
		 * MESSAGE_OUT_COUNT right after the last entry. Example: with mCount 3 it sends indices 1,
		 * 2 and 3, then posts the out-of-count message.
		 */
		public void run() {
			while (isRun) {
				if (!isPause & count < mCount + 1) {
					// An unmatched mType never gets here with entries, because select_Row leaves
					// mCount at 0 for it.
					switch (mType) {
					case "TV":
						keynumber = tvkeynumber;
						sqllocation = Integer.parseInt(temp[count]);
						break;
					case "DVD":
						keynumber = dvdkeynumber;
						sqllocation = Integer.parseInt(temp[count]);
						break;
					case "TVBOX":
						keynumber = stbkeynumber;
						sqllocation = Integer.parseInt(temp[count]);
						break;
					case "fan":
						keynumber = fankeynumber;
						sqllocation = Integer.parseInt(temp[count]);
						break;
					case "Projector":
						keynumber = pjtkeynumber;
						sqllocation = Integer.parseInt(temp[count]);
						break;
					case "AIR":
						keynumber = airkeynumber;
						sqllocation = Integer.parseInt(temp[count]);
						break;
					}
					mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, keynumber,
							sqllocation, null).sendToTarget();
					mCurrentCount = count;
					count++;
					if (count > mCount) {
						mHandler.obtainMessage(R.id.MESSAGE_OUT_COUNT, 0, -1,
								null).sendToTarget();
					}
					// The pulse runs on its own thread for about 960 ms (120 steps of 8 ms). This
					// sleep then sets the one-second pace between codes.
					try {
						ImageButtonBreath();
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}

		}
	}

	/**
	 * Binds views, reads the intent extras, loads the code list and wires the buttons.
	 * childOnCreate calls it after setContentView, which the view lookups need.
	 */
	private void init_compentent() {

		guidebitmap = null;

		optiolayout = (FrameLayout) findViewById(R.id.optiolayout);

		optionbackground = (LinearLayout) findViewById(R.id.optionbackground);
		optionguide = (ImageView) findViewById(R.id.optionguide);
		searchRelative = (RelativeLayout) findViewById(R.id.searchRelative);
		searchbtn = (ImageView) findViewById(R.id.searchbtn);

		start_search_linear = (LinearLayout) findViewById(R.id.start_linearlayout);

		coverLinearlayout = (LinearLayout) findViewById(R.id.coverlinearlayout);
		operatelinearlayout = (LinearLayout) findViewById(R.id.operatelinearlayout);

		opening_search_linear = (RelativeLayout) findViewById(R.id.opening_linearlayout);

		device_brand = (TextView) findViewById(R.id.device_brand);

		device_num = (TextView) findViewById(R.id.device_num);

		deviceallnum = (TextView) findViewById(R.id.deviceallnum);

		attiontext = (TextView) findViewById(R.id.attiontext);

		attiontext01 = (TextView) findViewById(R.id.attiontext01);

		attiontext02 = (TextView) findViewById(R.id.attiontext02);

		text01 = (TextView) findViewById(R.id.text01);

		text02 = (TextView) findViewById(R.id.text02);

		text03 = (TextView) findViewById(R.id.text03);

		asktextView = (TextView) findViewById(R.id.asktextView);

		asktextView1 = (TextView) findViewById(R.id.asktextView1);

		asktextView2 = (TextView) findViewById(R.id.asktextView2);

		asktextView3 = (TextView) findViewById(R.id.asktextView3);

		searchbtnname = (TextView) findViewById(R.id.searchbtnname);

		searchText = (TextView) findViewById(R.id.searchText);

		searchRelative.setVisibility(View.GONE);

		optionguide.setVisibility(View.VISIBLE);

		guidebitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.start_search_background);
		optionguide.setBackgroundDrawable(new BitmapDrawable(guidebitmap));
		// Only the drawable keeps the decoded bitmap; with the field cleared, onDestroy's recycle
		// branch does not touch it.
		guidebitmap = null;

		// On KitKat and later the content is pushed down 25 dp, converted to pixels by
		// Tools.dip2px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);
			optionbackground.setLayoutParams(layoutParam);
		}

		// "mstyle" must hold one of the six type strings; if it is null, the switch in select_Row
		// throws NullPointerException. "device_brand" serves both as the lookup key and as mbrand,
		// which is displayed and forwarded to ControlTest.
		String device_name = getIntent().getStringExtra("device_brand");
		hostid = getIntent().getStringExtra("hostid");
		mType = getIntent().getStringExtra("mstyle");
		mbrand = getIntent().getStringExtra("device_brand");

		// Must run before deviceallnum is filled below, since it sets mCount.
		select_Row(mType, device_name);

		searchbtnname.setTypeface(type);
		searchText.setTypeface(type);
		device_brand.setTypeface(type);
		device_num.setTypeface(type);
		deviceallnum.setTypeface(type);
		attiontext.setTypeface(type);
		attiontext01.setTypeface(type);
		attiontext02.setTypeface(type);
		text01.setTypeface(type);
		text02.setTypeface(type);
		text03.setTypeface(type);
		asktextView.setTypeface(type);
		asktextView1.setTypeface(type);
		asktextView2.setTypeface(type);
		asktextView3.setTypeface(type);

		deviceallnum.setText("" + mCount);

		saveimage = (Button) findViewById(R.id.str_save_image);

		device_brand.setText(mbrand);

		Button start_btn = (Button) findViewById(R.id.start_search);
		begin_btn = (ToggleButton) findViewById(R.id.str_start_stop);
		Button agin_btn = (Button) findViewById(R.id.str_aging);
		Button up_btn = (Button) findViewById(R.id.str_up);
		Button down_btn = (Button) findViewById(R.id.str_down);
		Button save_btn = (Button) findViewById(R.id.str_save);

		start_btn.setOnClickListener(this);
		agin_btn.setOnClickListener(this);
		up_btn.setOnClickListener(this);
		down_btn.setOnClickListener(this);
		save_btn.setOnClickListener(this);

		// Checked means paused: the operate panel and save button replace the cover panel and the
		// thread stops sending. Unchecked restores the cover and resumes. Handler1 and
		// MESSAGE_OUT_COUNT check the button from code, which fires this listener only when the
		// state actually changes.
		begin_btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					coverLinearlayout.setVisibility(View.GONE);
					operatelinearlayout.setVisibility(View.VISIBLE);

					saveimage.setVisibility(View.GONE);
					save_btn.setVisibility(View.VISIBLE);
					if (mThread != null) {
						mThread.onThreadPause();
					}
				} else {
					coverLinearlayout.setVisibility(View.VISIBLE);
					operatelinearlayout.setVisibility(View.GONE);

					saveimage.setVisibility(View.VISIBLE);
					save_btn.setVisibility(View.GONE);
					if (mThread != null) {
						mThread.onThreadResume();
					}
				}

			}

		});

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_search:
			super.setHeadInfo(start_search);
			optionguide.setVisibility(View.GONE);
			searchRelative.setVisibility(View.VISIBLE);

			// cancel only clears the old thread's flag, so it ends after its current sleep. The
			// new thread starts again from index 1, and mCurrentCount is not reset here.
			if (mThread != null) {
				mThread.cancel();
				mThread = null;
			}
			mThread = new EffectThread();
			mThread.start();

			start_search_linear.setVisibility(View.GONE);
			opening_search_linear.setVisibility(View.VISIBLE);

			break;

		// Resends the code at mCurrentCount for the current type and replays the pulse, without
		// moving the thread's position.
		case R.id.str_aging:
			int keynumber = 0;
			int sqllocation = 0;
			String mType = this.mType;
			switch (mType) {
			case "TV":
				keynumber = tvkeynumber;
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, keynumber,
						sqllocation, null).sendToTarget();
				break;
			case "DVD":
				keynumber = dvdkeynumber;
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, keynumber,
						sqllocation, null).sendToTarget();
				break;
			case "TVBOX":
				keynumber = stbkeynumber;
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, keynumber,
						sqllocation, null).sendToTarget();
				break;
			case "fan":
				keynumber = fankeynumber;
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, keynumber,
						sqllocation, null).sendToTarget();
				break;
			case "Projector":
				keynumber = pjtkeynumber;
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, keynumber,
						sqllocation, null).sendToTarget();
				break;
			case "AIR":
				keynumber = airkeynumber;
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, keynumber,
						sqllocation, null).sendToTarget();
				break;
			}

			ImageButtonBreath();
			break;
		// Past the end, the index clamps to mCount and MESSAGE_OUT_COUNT is posted instead of a
		// request. Otherwise the new code is sent and the thread's next index becomes the one
		// after it. Example: at 4 of 10, index 5 is sent and the thread continues at 6.
		case R.id.str_up:
			mCurrentCount++;

			if (mCurrentCount > mCount) {
				mCurrentCount = mCount;

				mHandler.obtainMessage(R.id.MESSAGE_OUT_COUNT, 0, -1, null)
						.sendToTarget();
				break;
			}

			if (this.mType.equals("TV")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, tvkeynumber,
						sqllocation, null).sendToTarget();
			}
			if (this.mType.equals("DVD")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, dvdkeynumber,
						sqllocation, null).sendToTarget();
			}
			if (this.mType.equals("TVBOX")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, stbkeynumber,
						sqllocation, null).sendToTarget();
			}
			if (this.mType.equals("fan")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, fankeynumber,
						sqllocation, null).sendToTarget();
			}
			if (this.mType.equals("Projector")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, pjtkeynumber,
						sqllocation, null).sendToTarget();
			}

			if (this.mType.equals("AIR")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, airkeynumber,
						sqllocation, null).sendToTarget();
			}

			if (mThread != null) {
				mThread.set_count(mCurrentCount + 1);
			}
			break;
		// Never goes below index 1, and at that bound nothing is sent. Example: from 3, index 2 is
		// sent and the thread's next index becomes 3; from 1, the index stays at 1 with no
		// request.
		case R.id.str_down:
			mCurrentCount--;
			if (mCurrentCount < 1) {
				mCurrentCount = 1;
				break;
			}

			if (this.mType.equals("TV")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, tvkeynumber,
						sqllocation, null).sendToTarget();
			}
			if (this.mType.equals("DVD")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, dvdkeynumber,
						sqllocation, null).sendToTarget();
			}
			if (this.mType.equals("TVBOX")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, stbkeynumber,
						sqllocation, null).sendToTarget();
			}
			if (this.mType.equals("fan")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, fankeynumber,
						sqllocation, null).sendToTarget();
			}
			if (this.mType.equals("Projector")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, pjtkeynumber,
						sqllocation, null).sendToTarget();
			}

			if (this.mType.equals("AIR")) {
				sqllocation = Integer.parseInt(temp[mCurrentCount]);
				mHandler.obtainMessage(R.id.MESSAGE_REMAINCOUNT, airkeynumber,
						sqllocation, null).sendToTarget();
			}

			// mCurrentCount is at least 2 when this is reached, so the thread's next index becomes
			// mCurrentCount + 1. The else branch only guards the case of it being 1, which would
			// restart the thread at index 1.
			if (mThread != null) {
				if (mCurrentCount - 1 > 0) {
					mThread.set_count(mCurrentCount + 1);
				} else {
					mThread.set_count(1);
				}
			}
			break;
		// Pauses stepping without changing the toggle, then opens ControlTest with the current
		// code's parsed value as dblocation and its index as codenum.
		case R.id.str_save:

			if (mThread != null) {
				mThread.onThreadPause();
			}

			Intent intent = new Intent();
			sqllocation = Integer.parseInt(temp[mCurrentCount]);
			intent.putExtra("dblocation", sqllocation);

			// This numbering differs from select_Row's: AIR 0, DVD 1, fan 2, TVBOX 3, Projector 4,
			// TV 5. An unknown type puts no stylecode.
			if (this.mType.equals("AIR")) {
				intent.putExtra("stylecode", 0);
			} else if (this.mType.equals("DVD")) {
				intent.putExtra("stylecode", 1);
			} else if (this.mType.equals("fan")) {
				intent.putExtra("stylecode", 2);
			} else if (this.mType.equals("TVBOX")) {
				intent.putExtra("stylecode", 3);
			} else if (this.mType.equals("Projector")) {
				intent.putExtra("stylecode", 4);
			} else if (this.mType.equals("TV")) {
				intent.putExtra("stylecode", 5);
			}
			intent.putExtra("codenum", "" + mCurrentCount);
			intent.putExtra("hostid", hostid);

			intent.putExtra("mType", this.mType);
			intent.putExtra("mbrand", mbrand);

			intent.setClass(this, ControlTest.class);

			startActivity(intent);

			break;
		default:
			break;
		}

	}

	/**
	 * Gets the brand's code string from the type's brand helper, sets the search labels and button
	 * image, then splits the string into temp. An unmatched type leaves codestr empty, so split
	 * yields one empty entry, mCount becomes 0 and there is nothing to step through. Example:
	 * "0,5,9" gives three entries and mCount 2.
	 */
	private void select_Row(String mType, String brand) {

		mCount = 0;
		String codestr = "";

		String searching = getResources().getString(R.string.searching);

		int i;
		// These numbers only choose the branch below and are not sent anywhere.
		switch (mType) {
		case "AIR":
			i = 5;
			break;
		case "DVD":
			i = 1;
			break;
		case "TVBOX":
			i = 2;
			break;
		case "fan":
			i = 3;
			break;
		case "Projector":
			i = 4;
			break;
		case "TV":
			i = 0;
			break;
		default:
			i = -1;
			break;
		}
		switch (i) {
		case 0:
			TvBrand tvbrand = new TvBrand(this);

			codestr = tvbrand.GetCode(brand);

			searchText.setText(searching + searchTvBtn);
			searchbtnname.setText(searchTvBtn);
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.searchbtnmute));
			break;
		case 1:
			DvdBrand dvdbrand = new DvdBrand(this);

			codestr = dvdbrand.GetCode(brand);

			searchText.setText(searching + searchDvdBtn);
			searchbtnname.setText(searchDvdBtn);
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.searchbtnmute));
			break;
		case 2:
			StbBrand stbbrand = new StbBrand(this);

			codestr = stbbrand.GetCode(brand);

			searchText.setText(searching + searchStbBtn);
			searchbtnname.setText(searchStbBtn);
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.searchbenvoice));
			break;
		case 3:
			FanBrand fanbrand = new FanBrand(this);

			codestr = fanbrand.GetCode(brand);

			searchText.setText(searching + searchFanBtn);
			searchbtnname.setText(searchFanBtn);
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.searchbtnopen));
			break;
		case 4:
			PjtBrand pjtbrand = new PjtBrand(this);

			codestr = pjtbrand.GetCode(brand);

			searchText.setText(searching + searchPjtBtn);
			searchbtnname.setText(searchPjtBtn);
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.searchbtnsource));
			break;
		case 5:
			AirBrand airbrand = new AirBrand(this);

			codestr = airbrand.GetCode(brand);

			searchText.setText(searching + searchAirBtn);
			searchbtnname.setText(searchAirBtn);
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.searchbtnopen));
			break;
		}

		temp = codestr.split(",");

		mCount = temp.length - 1;
	}

	/**
	 * Built on the activity's thread, so its view updates run on the UI thread. It takes the pulse
	 * steps from ImageButtonBreath and the messages forwarded by handlerMessage.
	 */
	private Handler Handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int value = (int) msg.obj;

				// Integer division means 60 and 59 give alpha 1 and values 1 to 58 give 0, so
				// ImageButtonBreath's first loop blanks the button and its second restores it.
				ViewHelper.setAlpha(searchbtn, value / 59);
				break;
			case 36:
				errorflag = 0;
				break;
			case 37:
				errorflag++;
				// The eleventh 37 without an intervening 36 pauses the search and checks the
				// toggle, showing the operate panel.
				if (errorflag > 10) {
					errorflag = 0;
					if (mThread != null) {
						mThread.onThreadPause();
					}
					begin_btn.setChecked(true);
				}
				break;
			case 38:
				HashMap<String, String> hashMap = new HashMap<String, String>();

				// obj must be a HashMap with an "itemid" key. HashMap.get returns null for a
				// missing key, and the toString call then throws NullPointerException.
				hashMap = (HashMap<String, String>) msg.obj;
				String itemidstr = hashMap.get("itemid").toString().trim();

				// A name already set by cratePopwindow wins; otherwise the edit field is used if
				// present, else the default name.
				if (commoncontrolname == null) {
					if (edittext != null) {
						commoncontrolname = edittext.getText().toString().trim(); 
					} else {
						commoncontrolname = normalname;
					}
					
				}

				long insertrowid = arer_control.inserNewcontrolToArers(hostid,
						itemidstr, commoncontrolname, matchType(mType), "", "",
						"", "");

				// Only a row id other than -1 broadcasts and closes; otherwise the screen stays
				// open and shows nothing.
				if (insertrowid != -1) {
					
					sendSuccessBroadcast();
					finish();
				}

				break;
			case 39:
				
				
				NoBgToast.showToastfff(OptionActivity.this, addcontrolfail, 0);
				break;
			}
		};
	};
	
	
	/**
	 * Closes this screen whenever CONTROL_ADD_SUCCESS arrives, including the broadcast this
	 * activity sends itself in sendSuccessBroadcast.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("CONTROL_ADD_SUCCESS")) {
				OptionActivity.this.finish();
			}
		}
	};
	
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("CONTROL_ADD_SUCCESS");
		registerAppReceiver(mReceiver, filter);
		isRegFilter = true;
	}
	
	public void sendSuccessBroadcast() {
		Intent add_success = new Intent();
		add_success.setAction("CONTROL_ADD_SUCCESS");
		add_success.putExtra("hostid",hostid);
		sendBroadcast(add_success);
	}

	@Override
	public void initData() {

	}

	@Override
	public void findViewById() {

	}

	@Override
	public void setListener() {

	}

	/**
	 * Adds 0.5 before truncating so the result rounds: 25 dp at density 1.5 is 37.5, plus 0.5 is
	 * 38.0, giving 38.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * commonhttppost is assigned only here, so mHandler's searchcmd and cratePopwindow's
	 * addCustomControl depend on onResume having run. Responses go to the base-class handler set
	 * here.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mThread != null) {
			mThread.closeThread();
		}
		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		

		if (type != null) {
			type = null;
		}
		if (guidebitmap != null && !guidebitmap.isRecycled()) {
			guidebitmap.recycle();
			guidebitmap = null;
			System.gc();
		}

		handler.removeCallbacksAndMessages(null);

		instance.removeActivity(OptionActivity.this);
	}

	/**
	 * Each call starts a short-lived thread that posts 120 alpha steps 8 ms apart to Handler1: 60
	 * down to 1, then 60 repeated.
	 */
	private void ImageButtonBreath() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 60; i > 0; i--) {
					try {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = i;
						Handler1.sendMessage(msg);
						Thread.sleep(8);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				for (int i = 60; i > 0; i--) {
					try {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = 60;
						Handler1.sendMessage(msg);
						Thread.sleep(8);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Gives the control-kind string used when storing or adding a common control; an unknown type
	 * yields an empty string.
	 */
	private String matchType(String type) {
		String typestr = "";

		switch (type) {
		case "AIR":
			typestr = "aircommon";
			break;
		case "TV":
			typestr = "tvcommon";
			break;
		case "DVD":
			typestr = "dvdcommon";
			break;
		case "TVBOX":
			typestr = "stbcommon";
			break;
		case "fan":
			typestr = "fancommon";
			break;
		case "Projector":
			typestr = "pjtcommon";
			break;
		}

		return typestr;
	}

	/**
	 * Order matters: the layout must be set before init_compentent looks up views, and
	 * arer_control must exist before Handler1 case 38 inserts.
	 */
	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		setContentView(R.layout.activity_options);
		super.setHeadInfo(model_search);

		arer_control = new Arer_control(this);
		init_compentent();
		regFilter();

	}

	/**
	 * Passes every message from the base class to Handler1, which acts only on the what values in
	 * its switch.
	 */
	@Override
	public void handlerMessage(Message msg) {
		Handler1.sendMessage(msg);

	}

	@Override
	public void handlerError() {

	}
	
	/**
	 * Receives the worker's posts on the UI thread. Each code post sends searchcmd with the
	 * location from arg2 and the key number from arg1. MESSAGE_CONNECT_ERROR stops the worker, and
	 * MESSAGE_OUT_COUNT pauses via the toggle and opens the dialog.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case R.id.MESSAGE_REMAINCOUNT:
				// Shows the index mCurrentCount, not the posted location.
				device_num.setText("" + mCurrentCount);

				commonhttppost.searchcmd(hostid, MyApplication.getUsername(),
						mType, "" + msg.arg2, "" + msg.arg1,
						MyApplication.getCheckcode());
				break;
			case R.id.MESSAGE_CONNECT_ERROR:
				NoBgToast.showToastfff(OptionActivity.this,
						message_connect_error, 0);
				if (mThread != null) {
					mThread.cancel();
					mThread = null;
				}
				break;
			case R.id.MESSAGE_OUT_COUNT:
				begin_btn.setChecked(true);
				crateStudyDialog();
				break;
			}
		}
	};

	/**
	 * For AIR both button labels are empty and cannot_study is the message; other types get cancel
	 * and auto_study buttons with not_find_control. OK leads on to cratePopwindow.
	 */
	private void crateStudyDialog() {

		DialogWidget mDialog = new DialogWidget();

		String title;
		String message;
		String canbtntext,okbtntext;

		if (mType.equals("AIR")) {
			canbtntext = "";
			okbtntext = "";
			title = auto_study;
			message = cannot_study;
		} else {
			canbtntext = cancel;
			okbtntext = auto_study;
			title = auto_study;
			message = not_find_control;
		}
		mDialog.showStudyDialog(title, this, new DialogListener() {
			@Override
			public void dialogOk() {

				cratePopwindow();
			}

			@Override
			public void dialogCancel() {


			}
		}, message, okbtntext, canbtntext);

	}

	/**
	 * Asks for a name through EditNameDialog and keeps it in commoncontrolname for Handler1 case
	 * 38. It then requests a custom control of the type given by matchType.
	 */
	private void cratePopwindow() {

		
		
		EditNameDialog(new EditFinish() {
			@Override
			public void editFinishMethod(String editstring) {
				commoncontrolname = editstring;
				commonhttppost.addCustomControl(hostid,MyApplication.getUsername(),
						commoncontrolname,
						matchType(mType),MyApplication.getCheckcode());
			}
		});

	}
	


}
