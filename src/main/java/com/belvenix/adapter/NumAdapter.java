package com.belvenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import et.song.tool.Tools;

// List of number choices (temperature or humidity) in white text, for the coloured number popup.
public class NumAdapter extends BaseAdapter {
	private Context context;
	private String[] data;

	public NumAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(16);
			text.setTextColor(Color.WHITE);
			int padding = Tools.dip2px(context, 10);
			text.setPadding(padding, padding, padding, padding);
		}
		text.setText(data[position]);
		return text;
	}
}
