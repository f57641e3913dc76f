/*
 * Shows an expandable brand list for one device type. childOnCreate reads device_style and hostid
 * from the launching intent and picks the matching Brands_Match table for a SearchListAdapter. It
 * also registers a receiver. setListener attaches that adapter and expands every group. A
 * CONTROL_ADD_SUCCESS broadcast finishes the screen. onDestroy unregisters the receiver only if it
 * is registered and removes the activity from the application's list.
 */
package com.belvenix.gesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.belvenix.adapter.SearchListAdapter;

import et.song.value.Brands_Match;

public class BrandMatching extends AbstractActivity 
{
	private BroadcastReceiver mReceiver;
	private String device_style;
	private String hostid;
	private Context mContext;
	private String brand_matching;
	private ExpandableListView eListView;
	private boolean isRegFilter;
	private SearchListAdapter adapter;
	
	public BrandMatching()
	{
		// Built in the constructor so it exists before regFilter registers it; any action other
		// than CONTROL_ADD_SUCCESS is ignored.
		mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context arg0, Intent intent) 
			{
				String action = intent.getAction();
				if (action.equals("CONTROL_ADD_SUCCESS")) 
				{
					finish();
				}
			}
		};
	}
	
	@Override
	protected void childInitString() {
		brand_matching = getResources().getString(R.string.select_brand);
	}
	
	@Override
	public void initData() 
	{
		
	}

	@Override
	public void childOnCreate()
	{
		
		instance.addActivity(this);
		setContentView(R.layout.activity_brand_matching);
		
		Intent intent = getIntent();
		device_style = intent.getStringExtra("device_style");
		hostid = intent.getStringExtra("hostid");
		mContext = this;
		regFilter();
		// A String switch needs device_style to be non-null; any value other than the six below
		// leaves adapter null, so setListener requires one of them.
		switch (device_style) 
		{
			case "TV":
				adapter = new SearchListAdapter(this, Brands_Match.tv,"TV",hostid,type);
				break;
			case "TVBOX":
				adapter = new SearchListAdapter(this, Brands_Match.stb,"TVBOX",hostid,type);
				break;
			case "Projector":
				adapter = new SearchListAdapter(this,Brands_Match.pjt,"Projector",hostid,type);
				break;
			case "DVD":
				adapter = new SearchListAdapter(this,Brands_Match.dvd,"DVD",hostid,type);
				break;
			case "fan":
				adapter = new SearchListAdapter(this,Brands_Match.fan,"fan",hostid,type);
				break;
			case "AIR":
				adapter = new SearchListAdapter(this,Brands_Match.air,"AIR",hostid,type);
				break;
			default:
				break;
		}
		super.setHeadInfo(brand_matching);
	}

	@Override
	public void findViewById() 
	{
		eListView = (ExpandableListView) this.findViewById(R.id.search_list);
	}

	@Override
	public void setListener() 
	{
		eListView.setAdapter(adapter);
		// Expands every group, e.g. a count of 3 expands groups 0, 1 and 2.
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; ++i) 
		{
			eListView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v)
	{
		
	}

	@Override
	public void handlerMessage(Message msg) 
	{
		
	}

	@Override
	public void handlerError() 
	{
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// isRegFilter keeps unregisterReceiver from running twice or without a prior registration.
		if (isRegFilter)
		{
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		instance.removeActivity(this);
	}
	
	/**
	 * isRegFilter is set after registering so onDestroy knows there is a registration to undo.
	 */
	public void regFilter()
	{
		IntentFilter dynamic_filter = new IntentFilter();
		dynamic_filter.addAction("CONTROL_ADD_SUCCESS");
		registerAppReceiver(mReceiver, dynamic_filter);
		isRegFilter = true;
	}
}
