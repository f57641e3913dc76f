/*
 * Shows a static contact screen with a title from the connectus string, registering itself with
 * the shared activity list; on API 19 and above the content is pushed down by a top margin.
 */
package com.belvenix.gesture;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import et.song.tool.Tools;

public class ConnectUs extends AbstractActivity implements View.OnClickListener  {
	
	private FrameLayout connectlayout;
	private String connectus;
	private LinearLayout connectuslinear;
	@Override
    public void onClick(View v) {
		// Only a default case exists, so every click does nothing.
		switch (v.getId()) {
		default:;
			break;
		}
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void initData() {

	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		setContentView(R.layout.connectus);
		super.setHeadInfo(connectus);
	}
	@Override
	protected void childInitString() {
		// Loads the title text that childOnCreate passes to setHeadInfo.
		connectus=getResources().getString(R.string.connectus);
	}

	@Override
	public void findViewById() {
		connectlayout=(FrameLayout) findViewById(R.id.connectlayout);
		connectuslinear=(LinearLayout) findViewById(R.id.connectuslinear);
		 // From API 19, connectuslinear fills its parent and gets a 25dp top margin, converted to
		 // pixels through Tools.dip2px.
		 if(Build.VERSION.SDK_INT >= 19){
			 FrameLayout.LayoutParams layoutParam = 
					 new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		     layoutParam.setMargins(0,Tools.dip2px(this, 25),0, 0);
		     connectuslinear.setLayoutParams(layoutParam);
	     }
	}

	@Override
	public void setListener() {

	}

	@Override
	public void handlerMessage(Message msg) {

	}
	@Override
	public void handlerError() {
		
	}
}
