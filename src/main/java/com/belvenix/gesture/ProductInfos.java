/*
 * Shows a static product information screen: it loads the title string, sets the layout and
 * header, and on newer systems pushes the content down. Every other hook is empty.
 */
package com.belvenix.gesture;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import et.song.tool.Tools;

public class ProductInfos extends AbstractActivity{
	
	private String productinfos;
	
	private RelativeLayout layout;

	@Override
	public void initData() {
		
	}

	@Override
	public void childOnCreate() {

		productinfos = getResources().getString(R.string.productinfos);
		// Must come before findViewById, which returns null until a layout is set.
		setContentView(R.layout.productinfos_layout);
		layout = (RelativeLayout)findViewById(R.id.layout);
		// On API 19 and up, the root fills width and height and gets a top margin of Tools.dip2px
		// for 25 dip.
		if (Build.VERSION.SDK_INT >= 19) {
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0, Tools.dip2px(ProductInfos.this, 25), 0, 0);
			layout.setLayoutParams(layoutParam);

		}
		super.setHeadInfo(productinfos);
	}

	@Override
	public void findViewById() {
		
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void handlerMessage(Message msg) {
		
	}

	@Override
	public void handlerError() {
		
	}
}
