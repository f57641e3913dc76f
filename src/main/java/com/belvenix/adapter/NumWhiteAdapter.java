package com.belvenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// List of number choices (temperature or humidity) in dark text, for the white number box.
public class NumWhiteAdapter extends NumAdapter {

	public NumWhiteAdapter(Context context, String[] data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) super.getView(position, convertView, parent);
		text.setTextColor(Color.DKGRAY);
		return text;
	}
}
