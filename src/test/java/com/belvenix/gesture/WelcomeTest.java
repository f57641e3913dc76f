package com.belvenix.gesture;

import static com.belvenix.gesture.AppDriver.launch;
import static com.belvenix.gesture.AppDriver.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belvenix.arerdbHelper.AirBrand;
import com.belvenix.arerdbHelper.TvBrand;
import com.obnofen.swipelist.widget.ViewPagerCompat;

import et.song.data.KnownLib;
import et.song.value.InsertBrand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@After
	public void end() throws Exception {
		AppDriver.end();
	}

	@Test
	public void guideFillsTheBrandTablesThenOpensLoginAndIsShownOncePerVersion() throws Exception {
		Activity welcome = launch();
		assertTrue(welcome instanceof Welcome);
		ViewPagerCompat pager = (ViewPagerCompat) welcome.findViewById(R.id.vPager);
		assertEquals(4, pager.getAdapter().getCount());
		View ok = welcome.findViewById(R.id.guide_activity_btn);
		pager.setCurrentItem(3, false);
		assertEquals(View.VISIBLE, ok.getVisibility());

		ok.performClick();
		Activity login = waitNext(welcome);
		assertTrue(login instanceof Login);
		assertTrue(welcome.isFinishing());
		// Each brand is stored with the code-location entry of the same index.
		KnownLib lib = new KnownLib();
		int tv = InsertBrand.tv.length - 1, air = InsertBrand.air.length / 2;
		assertEquals(lib.GetTV().get(tv), new TvBrand(login).GetCode(InsertBrand.tv[tv].split(":")[0]));
		assertEquals(lib.GetAIR().get(air), new AirBrand(login).GetCode(InsertBrand.air[air].split(":")[0]));

		Activity again = launch();
		assertTrue(again.isFinishing());
		assertTrue(AppDriver.next(again) instanceof Login);
	}
}
