/*
 * Turns wheel indexes into numbered rows: index i shows minValue + i through String.format(format,
 * ...), so with min 1 and format "%02d" index 0 reads "01". Each call reuses the row view it is
 * given when that view is a TextView, and builds a centred one otherwise, so rows keep their look
 * whether a number or a blank is shown in them.
 */
package com.solmerio.wheelview.view.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the whole numbers min..max, each shown as String.format(format, value) in a
 * centred TextView.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private Context context;
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, so min 0 and max 59 give 60 items, and equal bounds give 1.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView text = getTextView(convertView);
		// The index is not checked here; it counts from minValue.
		text.setText(String.format(format, minValue + index));
		return text;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView text = getTextView(convertView);
		text.setText("");
		return text;
	}

	private TextView getTextView(View convertView) {
		// Any other kind of view given for reuse is dropped and replaced by a new TextView.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView text = new TextView(context);
		text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		text.setTextColor(0xFF333333);
		// Eight density-independent pixels in real pixels, truncated: density 1.5 gives 12 px on
		// each side.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, 0, padding, 0);
		return text;
	}

	// The range is fixed, so there are never changes to report to observers.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
