/*
 * Shows a list of items, each a map with "itemid" and "itemname" keys, as rows with a check image,
 * and keeps exactly one item id as the current choice. The constructor picks the starting choice,
 * a tap on a row replaces it and redraws the list, and getView marks the row whose "itemid"
 * matches it. Callers read the result through getItemid.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.gesture.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EquimentAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private int select = 0;
	/**
	 * Id of the chosen item, compared by string equality with each row's "itemid", so no row is
	 * checked when it matches none.
	 */
	private String itemid = "";
	private Context context;
	private ArrayList<HashMap<String, Object>> arer_controls_list = new ArrayList<HashMap<String, Object>>();
	public EquimentAdapter(Context context,ArrayList<HashMap<String, Object>> devicelist,String id)
	{
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		arer_controls_list = devicelist;
		// An empty id means no preset choice, so the first item's id is taken. With an empty list
		// the field stays the empty string.
		if("".equals(id))
		{
			if(devicelist.size() > 0)
			{
				itemid = devicelist.get(0).get("itemid").toString();
			}
			else
			{
				itemid = id;
			}
		}
		else
		{
			itemid = id;
		}
		Log.e("a", id);
	}

	@Override
	public int getCount()
	{
		return arer_controls_list.size();
	}

	@Override
	public Object getItem(int position)
	{
		
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	public String getItemid()
	{
		return itemid;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.linkagedataitem, null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.weeklayout);
			holder.text = (TextView)convertView.findViewById(R.id.weektext);
			holder.img = (ImageView)convertView.findViewById(R.id.checkimg);
			convertView.setTag(holder);
		}
		else
		{

			holder = (ViewHolder)convertView.getTag();
		}
		holder.text.setText(arer_controls_list.get(position).get("itemname").toString());
		// The listener captures this row's position, so a reused row view gets a fresh listener
		// each time it is bound.
		holder.layout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				itemid = arer_controls_list.get(position).get("itemid").toString();
				// A full redraw is needed because the previously checked row must lose its mark,
				// and only getView re-evaluates every visible row.
				update();
			}
		});
		Log.e("b", itemid);
		String id = arer_controls_list.get(position).get("itemid").toString();
		// The checked row gets check_true and normal_color, and every other row gets check_false
		// and mian_left_et_color.
		if(itemid.equals(id))
		{
			holder.img.setBackgroundResource(R.drawable.check_true);
			holder.text.setTextColor(context.getResources().getColor(R.color.normal_color));
		}
		else
		{
			holder.img.setBackgroundResource(R.drawable.check_false);
			holder.text.setTextColor(context.getResources().getColor(R.color.mian_left_et_color));
		}
		return convertView;
	}
	
	private void update()
	{
		notifyDataSetChanged();
	}
	
	final class ViewHolder
	{
		public RelativeLayout layout;
		public TextView text;
		public ImageView img;
	}
}
