/*
 * Shows the day names from R.array.week_data as checkable rows and keeps one on/off flag per day
 * in select. The constructor and setselectitem load the flags from a hex bitmask. A tap flips a
 * flag and repaints only that row. getselectitem hands back the flag array itself, so a caller
 * reads the final state after the user is done.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.gesture.R;

public class WeekAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private String [] data = null;
	/**
	 * Seven flags, one per day. getView reads select[position], so week_data must have at most
	 * seven entries.
	 */
	private boolean [] select = new boolean[]{false,false,false,false,false,false,false};
	Context context;
	public WeekAdapter(Context context, String date)
	{
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		data = context.getResources().getStringArray(R.array.week_data);
		setselectitem(date);
	}

	@Override
	public int getCount()
	{
		return data.length;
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
	
	public void setselectitem(String data)
	{
		// An empty string leaves the flags unchanged, which is all false on first use.
		if(!"".equals(data))
		{
			int date = Integer.parseInt(data, 16);;
			// Bit i sets day i, so "05" parses to 5, binary 101, which checks days 0 and 2 and
			// clears the rest. Text that is not hex throws NumberFormatException.
			for(int i = 0; i < 7; i++)
			{
				if(((int)(0x01 << i) & date) != 0)
				{
					select[i] = true;
				}
				else
				{
					select[i] = false;

				}
			}
		}
	}
	
	public boolean[] getselectitem()
	{
		// The live array is returned, so later taps still change what the caller holds.
		return select;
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
		holder.text.setText(data[position]);

		if(select[position])
		{
			holder.img.setBackgroundResource(R.drawable.check_true);
		}
		else
		{
			holder.img.setBackgroundResource(R.drawable.check_false);
		}
		final ViewHolder holder1 = holder;
		holder.layout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The tap updates the held row views directly instead of redrawing the whole list.
				select[position] = !select[position];
				if(select[position])
				{
					holder1.img.setBackgroundResource(R.drawable.check_true);
					holder1.text.setTextColor(context.getResources().getColor(R.color.normal_color));
				}
				else
				{
					holder1.img.setBackgroundResource(R.drawable.check_false);
					holder1.text.setTextColor(context.getResources().getColor(R.color.mian_left_et_color));
				}
			}
		});
		
		
		return convertView;
	}
	
	final class ViewHolder
	{
		public RelativeLayout layout;
		public TextView text;
		public ImageView img;
	}

}
