/*
 * Shows a four-page swipe guide once per app version and otherwise goes straight to Login.
 * onCreate compares the version stored in the "guideSign" preferences with
 * UpdateInfoParser.getVersion; on a mismatch it builds the pager, its page listener and six brand
 * helpers. Tapping the button on the last page runs InsertDatabseTask, which reads six brand lists
 * from KnownLib on a background thread and inserts them through the helpers. When it finishes, it
 * sends message 1 to handler, which saves the version, opens Login and finishes. The version is
 * written only after the inserts, so if a run is interrupted the guide shows again on the next
 * launch.
 */
package com.belvenix.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnofen.swipelist.widget.RotateDownPageTransformer;
import com.obnofen.swipelist.widget.ViewPagerCompat;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.belvenix.adapter.GuideAdapter;
import com.belvenix.arerdbHelper.AirBrand;
import com.belvenix.arerdbHelper.DvdBrand;
import com.belvenix.arerdbHelper.FanBrand;
import com.belvenix.arerdbHelper.PjtBrand;
import com.belvenix.arerdbHelper.StbBrand;
import com.belvenix.arerdbHelper.TvBrand;

import et.song.data.KnownLib;
import et.song.value.InsertBrand;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import utils.UpdateInfoParser;

public class Welcome extends Activity implements View.OnClickListener {
	private RelativeLayout mainLayout;
	/**
	 * Source of the brand lists read by InsertDatabseTask.
	 */
	private KnownLib mKnownLib = new KnownLib();

	private ImageView guide_bg;// 游标的背景
	private ImageView guide_current;// 游标当前显示的位置
	private ViewPagerCompat pager;

	private String guideKey = "isGuide";
	/**
	 * Preference key holding the version for which the guide was last completed.
	 */
	private String guideVersion = "guideVersion";// 向导版本号
	private FileOutputStream fos = null;
	private String fileName = "";
	private ByteArrayOutputStream outStream = null;

	private DvdBrand dvdbrand;
	private AirBrand airbrand;
	private StbBrand stbbrand;
	private FanBrand fanbrand;
	private PjtBrand pjtbrand;
	private TvBrand tvbrand;
	private ProgressDialog mypDialog;

	/**
	 * Page index the cursor animation starts from; onPageSelected updates it after each move.
	 */
	private int lastIndex = 0;
	private ImageButton ok;
	private List<View> guideViews = new ArrayList<View>();
	private String loading;
	/**
	 * Read in onCreate and written to preferences by handler once the inserts are done.
	 */
	private int currentVersion = -1; // 版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading = this.getResources().getString(R.string.loading);
		SharedPreferences sp = getSharedPreferences("guideSign", MODE_PRIVATE);
		// With nothing stored yet, this is -1, so the guide shows unless the current version also
		// reads as -1.
		int spVersion = sp.getInt(guideVersion, -1);
		currentVersion = UpdateInfoParser.getVersion(this, null);
		// 当前版本version
		if (spVersion == currentVersion) {
			Intent intent = new Intent();
			intent.setClass(this, Login.class);
			startActivity(intent);
			finish();
		} else {
			// Must come before setContentView, which Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.welcom);
			mainLayout = (RelativeLayout) findViewById(R.id.mian_rl);
			guide_bg = (ImageView) findViewById(R.id.guide_line_bg);
			guide_current = (ImageView) findViewById(R.id.guide_index);
			// Fills guideViews before the list is handed to GuideAdapter below.
			initGuid();
			RotateDownPageTransformer downPageTransformer = new RotateDownPageTransformer();
			pager = (ViewPagerCompat) findViewById(R.id.vPager);
			pager.setPageTransformer(true, downPageTransformer);
			pager.setOnPageChangeListener(new PagerChangeImpl());

			ok = (ImageButton) findViewById(R.id.guide_activity_btn);
			ok.setOnClickListener(this);
			pager.setAdapter(new GuideAdapter(guideViews));

			// The helpers exist only in this branch, which is the only one where the button that
			// starts the task is shown.
			airbrand = new AirBrand(this);
			dvdbrand = new DvdBrand(this);
			stbbrand = new StbBrand(this);
			fanbrand = new FanBrand(this);
			pjtbrand = new PjtBrand(this);
			tvbrand = new TvBrand(this);
		}
	}

	/**
	 * 初始化向导图片
	 * 
	 */
	private void initGuid() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Four pages; indexes 0 to 3 match the cases in PagerChangeImpl.
		guideViews.add(inflater.inflate(R.layout.guide_page1, null));
		guideViews.add(inflater.inflate(R.layout.guide_page2, null));
		guideViews.add(inflater.inflate(R.layout.guide_page3, null));
		guideViews.add(inflater.inflate(R.layout.guide_page4, null));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mKnownLib != null)
			mKnownLib = null;
	}

	/*
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_activity_btn:
			// A fresh task on each tap, since an AsyncTask instance can execute only once.
			InsertDatabseTask insertDatabseTask = new InsertDatabseTask();
			insertDatabseTask.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the known brand lists into the brand tables with a spinner up, then hands completion
	 * to handler.
	 */
	private class InsertDatabseTask extends AsyncTask<String, Integer, String> {

		List<String> AirList;
		List<String> DvdList;
		List<String> PjtList;
		List<String> StbList;
		List<String> FanList;
		List<String> TvList;

		@Override
		protected String doInBackground(String... params) {
			
			AirList = new ArrayList<String>();
			DvdList = new ArrayList<String>();
			PjtList = new ArrayList<String>();
			StbList = new ArrayList<String>();
			FanList = new ArrayList<String>();
			TvList = new ArrayList<String>();

			String[] air = InsertBrand.air;
			String[] dvd = InsertBrand.dvd;
			String[] fan = InsertBrand.fans;
			String[] stb = InsertBrand.stb;
			String[] pjt = InsertBrand.pjt;
			String[] tv = InsertBrand.tv;
			AirList = mKnownLib.GetAIR();
			DvdList = mKnownLib.GetDVD();
			FanList = mKnownLib.GetFans();
			StbList = mKnownLib.GetSTB();
			PjtList = mKnownLib.GetPJT();
			TvList = mKnownLib.GetTV();
			Long time = System.currentTimeMillis();

			// Each helper gets the KnownLib list together with the matching InsertBrand array.
			airbrand.insert(AirList, air);
			dvdbrand.insert(DvdList, dvd);
			fanbrand.insert(FanList, fan);
			stbbrand.insert(StbList, stb);
			pjtbrand.insert(PjtList, pjt);
			tvbrand.insert(TvList, tv);	
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground; the spinner cannot be dismissed with
			// Back.
			showLoading();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread; message 1 makes handler save the version and
			// leave for Login.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Joins the ints with commas, e.g. {1, 2, 3} gives "1,2,3"; an empty array gives "".
	 */
	public String ArraytoString(int[] arr) {
		String s = "";
		for (int i = 0; i < arr.length; i++) {
			// The last element gets no trailing comma.
			if (i == arr.length - 1) {
				s += arr[i];
			} else {
				s += arr[i] + ",";
			}
		}
		return s;
	}

	/**
	 * Created with the activity, so it handles messages on the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SharedPreferences sp = getSharedPreferences("guideSign",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// With this saved, the next onCreate takes the direct Login branch.
				editor.putInt(guideVersion, currentVersion);
				editor.commit();
				dismissLoading();
				Intent intent1 = new Intent();
				intent1.setClass(Welcome.this, Login.class);
				startActivity(intent1);
				finish();
				break;
			}
		}

	};

	private void showLoading() {
		mypDialog = new ProgressDialog(this);
		mypDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		mypDialog.setMessage(loading);// 设置ProgressDialog 提示信息
		mypDialog.setIndeterminate(false);// 设置ProgressDialog 的进度条是否不明确
		mypDialog.setCancelable(false);// 设置ProgressDialog
										// 是否可以按退回按键取消
		mypDialog.show();
	}

	private void dismissLoading() {
		// Relies on showLoading having run in onPreExecute to create mypDialog.
		mypDialog.dismiss();
	}

	/*
	 * 定义一些ViewPager的滑动监听
	 */
	private class PagerChangeImpl implements ViewPagerCompat.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Blends the background from the current page's colour to the next page's colour as
			// positionOffset goes from 0 to 1; e.g. position 1 at offset 0.5 gives the colour
			// halfway between its two values.
			ArgbEvaluator evaluator = new ArgbEvaluator();
			float rate = 1 - positionOffset;
			int evaluate = 0;
			switch (position) {
			case 0:
				mainLayout.setBackgroundColor(0xffe3bd49);
				evaluate = (Integer) evaluator.evaluate(positionOffset,
						0xffe3bd49, 0xffeb7d7e);
				break;
			case 1:
				mainLayout.setBackgroundColor(0xffe3bd49);
				evaluate = (Integer) evaluator.evaluate(positionOffset,
						0xffeb7d7e, 0xff20b7a8);
				break;
			case 2:
				mainLayout.setBackgroundColor(0xffe3bd49);
				evaluate = (Integer) evaluator.evaluate(positionOffset,
						0xff20b7a8, 0xff65bee6);
				break;
			case 3:
				// The last page has no next page, so its colour is fixed.
				evaluate = 0xff65bee6;
				break;

			default:
				break;
			}

			// This final call decides the colour; a position outside 0 to 3 leaves evaluate at 0,
			// a fully transparent background.
			mainLayout.setBackgroundColor(evaluate);

		}

		@Override
		public void onPageSelected(int position) {
			// The cursor moves one of its own widths per page; e.g. with width 40, going from page
			// 0 to page 2 slides it from 0 to 80.
			int one = guide_current.getWidth();
			TranslateAnimation anim = new TranslateAnimation(
					one * lastIndex, one * position, 0, 0);
			anim.setDuration(200);
			// Keeps the cursor at the end position after the animation.
			anim.setFillAfter(true);

			guide_current.setVisibility(View.VISIBLE);
			guide_bg.setVisibility(View.VISIBLE);

			switch (position) {
			case 0:
				ok.setVisibility(View.GONE);
				break;
			case 1:
				ok.setVisibility(View.GONE);
				break;
			case 2:
				ok.setVisibility(View.GONE);
				break;
			case 3:
				// On the last page, the cursor and its track are hidden and the start button
				// slides up into view.
				guide_bg.setVisibility(View.GONE);
				guide_current.setVisibility(View.GONE);
				anim.setDuration(0);
				anim.setFillAfter(false);

				ok.setAnimation(AnimationUtils.loadAnimation(Welcome.this,
						R.anim.move_up_in));
				ok.setVisibility(View.VISIBLE);

				break;
			default:
				break;
			}
			guide_current.startAnimation(anim);
			// The next move starts from this page.
			lastIndex = position;
		}

	}

}
