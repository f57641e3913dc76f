package com.belvenix.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TestImg's layout and handlers are bound by the xutils annotations alone. */
@RunWith(RobolectricTestRunner.class)
public class TestImgTest {

	@After
	public void end() throws Exception {
		AppDriver.end();
	}

	@Test
	public void annotationsSetTheLayoutAndBindTheButtons() throws Exception {
		TestImg activity = (TestImg) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), TestImg.class));
		AppDriver.click(activity, R.id.button01);
		Dialog keypad = AppDriver.dialog();
		assertTrue(keypad.isShowing());
		// The keypad's own buttons are bound too, when the dialog is built.
		AppDriver.click(keypad, R.id.one);
		assertEquals("点我了one", ShadowToast.getTextOfLatestToast());
	}
}
