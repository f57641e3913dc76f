/*
 * An activity whose layout and button01 field are bound through the ContentView and ViewInject
 * annotations.
 */
package com.belvenix.gesture;

import android.widget.Button;

import com.view.xutils.annotation.ContentView;
import com.view.xutils.annotation.ViewInject;

@ContentView(R.layout.activity_test_img)
public class TestImg extends BaseActivity {
	@ViewInject(R.id.button01)
	private Button button01;

}
