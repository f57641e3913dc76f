package com.belvenix.adapter;

import android.view.View;

import java.util.List;

// Pager adapter over one gateway's tab pages (chart, controls, lamp, linkages) in MainActivity.
public class AreaAdapter extends GuideAdapter {

	public AreaAdapter(List<View> views) {
		super(views);
	}
}
