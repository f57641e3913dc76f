/*
 * Test screen whose layout and three buttons are bound through xutils annotations when
 * ViewUtils.inject runs in onCreate. Clicks on button02 and one show toasts, while button01 opens
 * a number-keyboard dialog. Long presses show toasts. The dialog injects against its own inflated
 * view, and cancelling it injects the activity again.
 */
package com.belvenix.gesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.view.xutils.annotation.ContentView;
import com.view.xutils.annotation.ViewInject;
import com.view.xutils.annotation.event.OnClick;
import com.view.xutils.annotation.event.OnLongClick;
import com.view.xutils.annotation.xutil.ViewUtils;

import et.song.tool.Tools;

@ContentView(R.layout.activity_test_img)
public class BaseActivity extends Activity{

	@ViewInject(R.id.button01)
	private Button button01;

	@ViewInject(R.id.button02)
	private Button button02;
	
	@ViewInject(R.id.one)
	private Button one;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}
	
	@OnClick({R.id.button02,R.id.button01, R.id.one})
	private void onClick(View view)
	{
		switch (view.getId()) 
		{
			case R.id.button02:
				Toast.makeText(this, "点我了2", Toast.LENGTH_SHORT).show();
				break;
			case R.id.button01:
				shownumberkeyboard();
				break;
			case R.id.one:
				Toast.makeText(this, "点我了one", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
		
	}
	
	@OnLongClick({R.id.button02,R.id.button01, R.id.one})
	private boolean onLongClick(View view)
	{
		switch (view.getId()) 
		{
			case R.id.button02:
				Toast.makeText(this, "长按我了2", Toast.LENGTH_SHORT).show();
				break;
			case R.id.button01:
				Toast.makeText(this, "长按我了1", Toast.LENGTH_SHORT).show();
				break;
			case R.id.one:
				Toast.makeText(this, "长按我了0ne", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
		// Returning true marks every long press as handled, so Android does not also deliver a
		// click for it.
		return true;
	}
	
	private void shownumberkeyboard() 
	{
		View view = LayoutInflater.from(this).inflate(R.layout.tv_control_number, null);
		// Injects against the inflated dialog view so annotated members can bind to views inside
		// it.
		ViewUtils.inject(this, view);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog_number = builder.create();
		dialog_number.show();
		// The content view is set only after show(); the FrameLayout.LayoutParams cast below
		// relies on the view having been attached here.
		dialog_number.setContentView(view);

		FrameLayout.LayoutParams layout = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
		layout.width = (int) getResources().getDimension(R.dimen.normal_dialog_width);
		// Height is 400 dp converted to pixels by Tools.dip2px, and width comes from the
		// normal_dialog_width dimension.
		layout.height = Tools.dip2px(this, 400);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(layout);
		dialog_number.setCanceledOnTouchOutside(true);
		dialog_number.getWindow().setWindowAnimations(R.style.dialog_normal);
		dialog_number.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			public void onCancel(DialogInterface dialog) 
			{
				// Cancelling re-runs injection on the activity, binding annotated members to the
				// activity's own views again.
				ViewUtils.inject(BaseActivity.this);
			}
		});
	}
	
}
