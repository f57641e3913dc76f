/*
 * Jumps a ViewPager straight to a fixed page when the clicked view is tapped, using the index and
 * pager given at construction.
 */
package com.belvenix.gesture.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AreaInfoTextClickListener implements View.OnClickListener {
	private int index;
	private ViewPager mViewPager;

	public AreaInfoTextClickListener(int index, ViewPager viewPager) {
		super();
		this.index = index;
		this.mViewPager = viewPager;
	}

	/*
	 * 点击文本框，则直接跳转至相关联的显示界面
	 */
	@Override
	public void onClick(View v) {
		// Passing false switches pages at once without a smooth scroll.
		mViewPager.setCurrentItem(index, false);
	}

}
