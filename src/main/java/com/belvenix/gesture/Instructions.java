/*
 * Screen that shows the usage instructions page in a WebView, built through the AbstractActivity
 * hooks. childInitString loads the header title, childOnCreate sets the layout and header, and
 * findViewById looks up the views and adjusts a margin. setListener enables JavaScript, loads the
 * page and installs a client whose onPageFinished calls the page's hideHead function. The
 * remaining hooks are empty.
 */
package com.belvenix.gesture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import et.song.tool.Tools;

public class Instructions extends AbstractActivity{
	private WebView wv_instruction;
	private String title;
	private LinearLayout ll_instructin;
	private Handler mHandler = new Handler();
	@Override
	protected void childInitString() {
		title=getResources().getString(R.string.instruction);
	}

	@Override
	public void initData() {

	}

	@Override
	public void childOnCreate() {
		setContentView(R.layout.instruction_layout);
		// Uses title, so childInitString must have run first.
		super.setHeadInfo(title);
	}

	@Override
	public void findViewById() {
		wv_instruction=(WebView) findViewById(R.id.wv_instruction);
		ll_instructin=(LinearLayout) findViewById(R.id.ll_instructin);
        // On API 19 and up, the content container gets a 25 dp top margin, converted to pixels by
        // Tools.dip2px.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams layoutParam=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            		FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParam.setMargins(0,Tools.dip2px(this, 25), 0, 0);
            ll_instructin.setLayoutParams(layoutParam);
        }
	}

	@Override
	public void setListener() {
		wv_instruction.getSettings().setJavaScriptEnabled(true);  
		wv_instruction.loadUrl("http://docs.example/main/manual");  
		wv_instruction.setWebViewClient(new MyAndroidWebViewClient());  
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
	class MyAndroidWebViewClient extends WebViewClient
	{
	     @Override
	     public void onPageStarted(WebView view, String url, Bitmap favicon)  
	     {  // 开始加载网页时要做的工作
	     }
	     @Override
	     public void onPageFinished(WebView view, String url)  
	     {  // 加载完成时要做的工作
	    	 // Runs after every page load, including the page's own navigations, and works only
	    	 // because setListener enabled JavaScript.
	    	 wv_instruction.loadUrl("javascript:hideHead()");
	     } 
	 }
}
