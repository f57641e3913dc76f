/*
 * Menu screen with two rows: one opens ProductInfos, the other Instructions. childOnCreate
 * registers the activity with instance and sets the layout and header. findViewById resolves the
 * rows and the background. setListener then binds the rows to onClick, so it needs findViewById to
 * have run first, or the fields are null.
 */
package com.belvenix.gesture;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import et.song.tool.Tools;

public class Productions extends AbstractActivity{
	
	private String productinfos;

	private RelativeLayout productions_buy;
	private RelativeLayout introductions;
	
	private LinearLayout productionsground;

	@Override
	public void initData() {
		
	}

	@Override
	public void childOnCreate() {

		productinfos = getResources().getString(R.string.productinfos);
		instance.addActivity(Productions.this);
		setContentView(R.layout.productions);
		super.setHeadInfo(productinfos);
	}

	@Override
	public void findViewById() {
		productions_buy = (RelativeLayout)findViewById(R.id.productions_buy);
		introductions = (RelativeLayout)findViewById(R.id.introductions);
		
		productionsground = (LinearLayout)findViewById(R.id.productionsground);
		// On API 19 and up, the background fills width and height through FrameLayout parameters
		// and gets a 25 dip top margin.
		if (Build.VERSION.SDK_INT >= 19) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0, Tools.dip2px(Productions.this, 25), 0, 0);
			productionsground.setLayoutParams(layoutParam);
		}
	}

	@Override
	public void setListener() {
		
		productions_buy.setOnClickListener(this);
		introductions.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two rows fall through with no action.
		switch (v.getId()) {
		case R.id.productions_buy:
			Intent product = new Intent(Productions.this,ProductInfos.class);
			startActivity(product);
			break;

		case R.id.introductions:
			Intent instructions = new Intent(Productions.this,Instructions.class);
			startActivity(instructions);
			break;
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		
	}

	@Override
	public void handlerError() {
		
	}
}
