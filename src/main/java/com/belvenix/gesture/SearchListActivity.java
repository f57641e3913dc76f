/*
 * Shows the brand list for one device kind named by the launching Intent, with every group
 * expanded, and lets the user jump to a group by touching the letter bar or typing. childOnCreate
 * reads "device_style" and "hostid", registers the broadcast receiver and builds the adapter from
 * the matching Brands_Best list. setListener then binds that adapter and expands its groups, so it
 * needs childOnCreate to have run first. The brand-matching link opens BrandMatching with the same
 * device kind and host id. A "CONTROL_ADD_SUCCESS" broadcast closes the screen, and onDestroy
 * unregisters the receiver.
 */
package com.belvenix.gesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnofen.swipelist.widget.SortBar;
import com.belvenix.adapter.SearchListAdapter;

import et.song.tool.Tools;
import et.song.value.Brands_Best;

import java.util.List;

import utils.GuideTools;
import utils.PinYinSort;

public class SearchListActivity extends AbstractActivity implements
		View.OnClickListener {
	private String select_brand;
	private String device_style;
	private String hostid;
	private TextView brand_matching;
	private ExpandableListView eListView;
	private EditText search_text;
	private SearchListAdapter adapter;
	private Context mContext;
	private SortBar sort_bar;
	private List<String> data;
	/**
	 * getFirstChar turns typed text into a group key, which is then looked up with
	 * adapter.indexOfKey.
	 */
	private PinYinSort assort = new PinYinSort();
	/**
	 * Finishes this activity when the app broadcasts CONTROL_ADD_SUCCESS, so the brand list is
	 * closed once a control has been added.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("CONTROL_ADD_SUCCESS")) {
				finish();
			}
		}
	};
	private LinearLayout searchlistbackground;
	/**
	 * Set by regFilter and cleared in onDestroy, so the receiver is unregistered at most once.
	 */
	private boolean isRegFilter;

	@Override
	protected void childInitString() {
		select_brand = getResources().getString(R.string.select_brand);
	}

	@Override
	public void initData() {

	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		Intent intent = getIntent();
		device_style = intent.getStringExtra("device_style");
		hostid = intent.getStringExtra("hostid");
		mContext = this;
		setContentView(R.layout.search_list);
		regFilter();
		// Each recognised device_style picks its own Brands_Best list and passes the same tag
		// string to the adapter along with hostid.
		switch (device_style) {
		case "AIR":
			adapter = new SearchListAdapter(this, Brands_Best.air,
					"AIR",hostid,type);
			break;
		case "DVD":
			adapter = new SearchListAdapter(this, Brands_Best.dvd, "DVD",hostid,type);
			break;
		case "fan":
			adapter = new SearchListAdapter(this, Brands_Best.fan, "fan",hostid,type);
			break;
		case "TV":
			adapter = new SearchListAdapter(this, Brands_Best.tv, "TV",hostid,type);
			break;
		case "TVBOX":

			adapter = new SearchListAdapter(this, Brands_Best.stb, "TVBOX",hostid,type);
			break;
		case "Projector":

			adapter = new SearchListAdapter(this, Brands_Best.pjt, "Projector",hostid,type);
			break;
		}
		super.setHeadInfo(select_brand);
		//出遥控器添加页面的图示
		GuideTools.fillGuideDatas(this, R.id.searchlayout,
				new int[] { R.drawable.control_add_step_3});
	}

	@Override
	public void findViewById() {
		searchlistbackground = (LinearLayout) this
				.findViewById(R.id.searchlistbackground);
		brand_matching = (TextView) this.findViewById(R.id.brand_matching);

		search_text = (EditText) this.findViewById(R.id.search_edittex);
		eListView = (ExpandableListView) this.findViewById(R.id.search_list);
		sort_bar = (SortBar) findViewById(R.id.sort_bar);
		search_text.setTypeface(type);
		sort_bar.setTypeface(type);
	}

	@Override
	public void setListener() {
		eListView.setAdapter(adapter);
		// Expanding every group means setSelectedGroup later lands on a group whose brand rows are
		// already shown.
		int groupCount = adapter.getGroupCount();
		// 循环展开
		for (int i = 0; i < groupCount; i++) {
			eListView.expandGroup(i);
		}
		brand_matching.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, BrandMatching.class);
				intent.putExtra("device_style", device_style);
				intent.putExtra("hostid", hostid);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			}
		});

		sort_bar.setOnTouchSortListener(new SortBar.OnTouchSortListener() {

			// Null means no letter bubble is showing. The bubble is created on the first touch and
			// cleared on release, so one window is reused while the finger slides over the bar.
			PopupWindow popupWindow;
			View layoutView = LayoutInflater.from(SearchListActivity.this)
					.inflate(R.layout.dialog_search_list_prompt, null);
			TextView text = (TextView) layoutView.findViewById(R.id.content);

			@Override
			public void onTouchAssortListener(String str) {
				// indexOfKey returns -1 when no group has that key, for example a letter with no
				// brands; the list then stays where it is.
				int position = adapter.indexOfKey(str);
				if (position != -1) {
					eListView.setSelectedGroup(position);
				}
				if (popupWindow != null) {
					text.setText(str);
				} else {
					popupWindow = new PopupWindow(layoutView,
							Tools.dip2px(SearchListActivity.this, 50),
							Tools.dip2px(SearchListActivity.this, 50), false);
					popupWindow.showAtLocation(getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
				}
				text.setText(str);

			}

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				// Always reset, so the next touch builds and shows a fresh bubble.
				popupWindow = null;
			}
		});

		search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() != 0 && s != null && !s.equals("")) {

					// Only the key of the first character decides the group, so typing more
					// characters never filters the list; it only scrolls to that first letter's
					// group.
					String firstChar = assort.getFirstChar("" + s);

					int position = adapter.indexOfKey(firstChar);
					if (position != -1) {
						eListView.setSelectedGroup(position);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void handlerMessage(Message msg) {

	}

	@Override
	public void handlerError() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	public  void regFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CONTROL_ADD_SUCCESS");
		registerAppReceiver(mReceiver, intentFilter);
		isRegFilter = true;
	}

	@Override
	protected void onDestroy() {
		// The flag guards against a second unregister if the activity is destroyed without the
		// receiver being registered.
		super.onDestroy();// 注销广播
		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		instance.removeActivity(this);
	}

}
