/*
 * Lists WiFi network names from the list passed to the constructor, one TextView per row, reusing
 * row views through Holder.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenix.gesture.R;

import java.util.ArrayList;
import java.util.List;

public class SearchWifiAdapter extends BaseAdapter
{
	private Context context = null;
	private String[] data = null;
	private List<String> home_wifi_list = new ArrayList<String>();
	
	public SearchWifiAdapter(Context context, List<String> search_wifi_list)
	{
		this.context = context;
		// The adapter keeps the caller's list reference, so changes to that list show after
		// notifyDataSetChanged. A null list fails in getCount.
		this.home_wifi_list = search_wifi_list;
	}

	@Override
	public int getCount()
	{
		return home_wifi_list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.wifi_item, null);
			holder = new Holder();
			holder.wifiname = (TextView)convertView.findViewById(R.id.wifiName);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		// Each entry is shown through toString, so a null entry throws here.
		holder.wifiname.setText(home_wifi_list.get(position).toString());
		return convertView;
	}
	
	public class Holder
	{
		TextView wifiname = null;
	}

}
