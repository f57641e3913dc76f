/*
 * Drives the main screen through Robolectric from login, against a CloudServer seeded with a user
 * who owns a Home gateway with a TV and an air conditioner, plus an empty Office gateway. Tests
 * act on the pager of gateway pages, the drawer's gateway list, device tiles, the lamp controls,
 * the firmware update, password reset and the back key. They then check views, toasts, started
 * activities or the server's records. Helpers find tiles by their label, gather led action codes
 * from the request log, and send touch or back-key events straight to views. Waits poll with until
 * because replies come from other threads.
 */
package com.belvenix.gesture;

import static com.belvenix.gesture.AppDriver.CLOUD;
import static com.belvenix.gesture.AppDriver.click;
import static com.belvenix.gesture.AppDriver.dialog;
import static com.belvenix.gesture.AppDriver.idle;
import static com.belvenix.gesture.AppDriver.mainOf;
import static com.belvenix.gesture.AppDriver.next;
import static com.belvenix.gesture.AppDriver.text;
import static com.belvenix.gesture.AppDriver.toLogin;
import static com.belvenix.gesture.AppDriver.type;
import static com.belvenix.gesture.AppDriver.until;
import static com.belvenix.gesture.AppDriver.untilToast;
import static com.belvenix.gesture.AppDriver.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bluemor.reddotface.view.DragLayout;
import com.obnofen.swipelist.widget.HomeDiagram;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import et.song.tool.Tools;

import stub.CloudServer;
import utils.CharUtils;
import utils.GuideTools;

/** The main screen's jobs, each from the app's start against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private static final String PHONE = "13800138000";
	private static final String HOME = "AABBCCDDEEFF";
	private static final String OFFICE = "112233445566";
	/**
	 * Kept so the password test can read the stored hash; home is read for names, items, ledstate,
	 * version and owner.
	 */
	private CloudServer.User user;
	private CloudServer.Gateway home;

	@Before
	public void twoGateways() {
		// Runs before any activity starts, followed by a fresh cloud for each test.
		GuideTools.finishGuide();
		CLOUD.reset();
		user = CLOUD.addUser(PHONE, "secret1");
		home = CLOUD.addGateway(user, HOME, "Home");
		CLOUD.addItem(home, "Telly", "TV", "3");
		CLOUD.addItem(home, "Cool", "aircommon", "");
		CLOUD.addGateway(user, OFFICE, "Office");
	}

	@After
	public void end() throws Exception {
		AppDriver.end();
	}

	/** The tile labelled name in the device grid of page (0-based). */
	private static View tile(MainActivity main, int page, String name) {
		// Grid ids are (page + 1) * 10 + 4, so page 0's grid has id 14 and page 1's has id 24; the
		// method returns null when no tile has that label, which the delete checks rely on.
		ViewGroup grid = (ViewGroup) main.findViewById((page + 1) * 10 + 4);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View tile = grid.getChildAt(i);
			if (name.equals(((TextView) tile.findViewById(R.id.text)).getText().toString())) {
				return tile;
			}
		}
		return null;
	}

	private static String started(Activity activity) {
		// Reads and consumes the next started activity's intent, so each call sees the activity
		// started since the previous call.
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void gatewaysArePagesWhoseTilesOpenTheirScreens() throws Exception {
		MainActivity main = mainOf(PHONE, "secret1");
		ViewPager pager = (ViewPager) main.findViewById(R.id.guidePages);
		// One page per gateway, in the order they were added.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Home", text(main, R.id.arer_textview));
		DragLayout drawer = (DragLayout) main.findViewById(R.id.dl);
		click(main, R.id.iv_icon);
		assertTrue(drawer.isOpen());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_relative_1).getVisibility());
		// A press and release at 90% of the width, past the open drawer, closes it.
		touch(drawer, MotionEvent.ACTION_DOWN, drawer.getWidth() * 0.9f, drawer.getHeight() / 2f);
		touch(drawer, MotionEvent.ACTION_UP, drawer.getWidth() * 0.9f, drawer.getHeight() / 2f);
		assertFalse(drawer.isOpen());

		click(main, R.id.Message);
		assertTrue(drawer.isOpen());
		AbsListView gateways = (AbsListView) main.findViewById(R.id.listview_relative_2);
		idle();
		assertEquals(2, gateways.getAdapter().getCount());
		// Row 1 is Office; choosing it closes the drawer and moves the pager to page 1.
		gateways.performItemClick(gateways.getChildAt(1), 1, 1);
		idle();
		assertFalse(drawer.isOpen());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Office", text(main, R.id.arer_textview));

		pager.setCurrentItem(0, false);
		idle();
		tile(main, 0, "Telly").performClick();
		assertEquals(".TvControl", started(main));
		tile(main, 0, "Cool").performClick();
		assertEquals(".CommonAirControl", started(main));
	}

	private static AbsListView gatewayList(MainActivity main) {
		click(main, R.id.Message);
		return (AbsListView) main.findViewById(R.id.listview_relative_2);
	}

	private static String row(AbsListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void aGatewayIsRenamedAndDeleted() throws Exception {
		final MainActivity main = mainOf(PHONE, "secret1");
		click(main, R.id.arer_textview);
		type(dialog(), R.id.arer_names, "Den");
		click(dialog(), R.id.arer_btns);
		// The title is polled because the rename reply is asynchronous; the drawer list must then
		// show the new name too.
		until("the new name", () -> "Den".equals(text(main, R.id.arer_textview)));
		assertEquals("Den", home.areaname);
		AbsListView list = gatewayList(main);
		idle();
		assertEquals("Den", row(list, 0));

		// item_right deletes the row's gateway once confirmed: the server clears its owner, and
		// the pager drops to the Office page only.
		list.getChildAt(0).findViewById(R.id.item_right).performClick();
		click(dialog(), R.id.ok);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.guidePages);
		until("the page to go", () -> pager.getAdapter().getCount() == 1);
		assertEquals("Office", text(main, R.id.arer_textview));
		assertEquals(null, home.owner);
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Office", row(list, 0));
	}

	@Test
	public void sensorReadingsFillTheChartAndTheLabels() throws Exception {
		final MainActivity main = mainOf(PHONE, "secret1");
		final View page = ((ViewGroup) ((ViewPager) main.findViewById(R.id.guidePages)).getChildAt(0));
		// "--" is shown until the first reading arrives.
		until("the current readings", () -> !"--".equals(text(page, R.id.temperature)));
		String now = CLOUD.sensorReading(HOME, -1);
		assertEquals(now.substring(8, 12), text(page, R.id.temperature));
		// The illumination label follows the level: below 70 gives illnumb1, above 200 gives
		// illnumb2, and anything else gives illnumb3, so 150 gives illnumb3.
		assertEquals(String.valueOf(Integer.parseInt(now.substring(1, 4))), text(page, R.id.humidity));
		int light = Integer.parseInt(now.substring(13, 18));
		assertEquals(main.getString(light < 70 ? R.string.illnumb1 : light > 200 ? R.string.illnumb2 : R.string.illnumb3),
				text(page, R.id.illumination));

		HomeDiagram chart = (HomeDiagram) ((ViewGroup) page.findViewById(R.id.linear)).getChildAt(0);
		// The chart holds CharUtils.getHalfCount() + 1 points, the first taken from the server's
		// reading at index 0.
		assertEquals(CharUtils.getHalfCount() + 1, chart.getTemperatureList().size());
		assertEquals(Float.parseFloat(CLOUD.sensorReading(HOME, 0).substring(7, 12)), chart.getTemperatureList().get(0), 0);
		assertEquals(Float.parseFloat(CLOUD.sensorReading(HOME, 0).substring(1, 4)), chart.getHumidityzList().get(0), 0);
	}

	/** The action codes of the led commands the stand-in got, in order. */
	private static List<String> ledCodes() {
		List<String> codes = new ArrayList<String>();
		for (CloudServer.Request request : CLOUD.requests()) {
			if (request.path.equals("led")) {
				codes.add(request.data.optString("actioncode"));
			}
		}
		return codes;
	}

	private static void untilLed(final String code) throws Exception {
		// Compares against the newest led code only, which is null when none has been sent.
		until("led " + code, () -> code.equals(ledCodes().isEmpty() ? null : ledCodes().get(ledCodes().size() - 1)));
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void theLampSendsEachActionCode() throws Exception {
		MainActivity main = mainOf(PHONE, "secret1");
		View page = ((ViewPager) main.findViewById(R.id.guidePages)).getChildAt(0);
		page.findViewById(R.id.text3).performClick();
		idle();
		View toggle = page.findViewById(R.id.my_toggle_btn);
		// The first toggle turns the lamp off, sending OF and setting ledstate "0" on the server;
		// the second toggle turns it back on.
		toggle.performClick();
		untilLed("OF000000000");
		assertEquals("0", home.ledstate);
		toggle.performClick();
		untilLed("ON000000000");

		View wheel = page.findViewById(R.id.color_picker_view);
		// Touches 0.4 of the smaller side to the right of centre; on a 500 by 400 view, x = 250 +
		// 160 = 410.
		float x = wheel.getWidth() / 2f + Math.min(wheel.getWidth(), wheel.getHeight()) * 0.4f;
		touch(wheel, MotionEvent.ACTION_DOWN, x, wheel.getHeight() / 2f);
		touch(wheel, MotionEvent.ACTION_UP, x, wheel.getHeight() / 2f);
		untilLed("CG000255255");

		int[] presets = { R.id.select_green, R.id.select_gold, R.id.select_orange, R.id.select_bule, R.id.select_random,
				R.id.select_red };
		String[] codes = { "CG255255127", "CG000255217", "CG001255241", "CG255000255", "MO", "CG000255255" };
		// Each preset is picked from a fresh popup opened by btn_select_color; the random preset
		// sends MO with no colour digits.
		for (int i = 0; i < presets.length; i++) {
			page.findViewById(R.id.btn_select_color).performClick();
			PopupWindow colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(colours.isShowing());
			colours.getContentView().findViewById(presets[i]).performClick();
			untilLed(codes[i]);
		}
		SeekBar brightness = (SeekBar) page.findViewById(R.id.sb_luminance);
		SeekBar.OnSeekBarChangeListener slider = shadowOf(brightness).getOnSeekBarChangeListener();
		// The listener is called around setProgress as a drag would call it, and progress 40 must
		// give CG085255255.
		slider.onStartTrackingTouch(brightness);
		brightness.setProgress(40);
		slider.onStopTrackingTouch(brightness);
		untilLed("CG085255255");

		// LedActivity sends any typed code to the typed host, which is checked through the last
		// request's hostid.
		Activity led = AppDriver.start(new Intent(main, LedActivity.class));
		type(led, R.id.hostid, HOME);
		type(led, R.id.lededit, "CG100100100");
		click(led, R.id.ledbutton);
		untilLed("CG100100100");
		assertEquals(HOME, CLOUD.requests().get(CLOUD.requests().size() - 1).data.optString("hostid"));
	}

	@Test
	public void aDeviceIsRenamedAndSelectedDevicesDeleted() throws Exception {
		final MainActivity main = mainOf(PHONE, "secret1");
		// A long press enters edit mode and shows Ok_remove; a click on the label then opens the
		// rename dialog, and saving the name leaves edit mode.
		tile(main, 0, "Telly").performLongClick();
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.Ok_remove).getVisibility());
		tile(main, 0, "Telly").findViewById(R.id.text).performClick();
		idle();
		type(dialog(), R.id.add_control_edittext, "Box");
		click(dialog(), R.id.add_control_ok);
		until("the new label", () -> tile(main, 0, "Box") != null);
		assertEquals("Box", home.items.get(0).itemname);
		assertEquals(View.GONE, main.findViewById(R.id.Ok_remove).getVisibility());

		tile(main, 0, "Box").performLongClick();
		idle();
		// In edit mode a click selects the tile instead of opening its screen, and Ok_remove with
		// confirm deletes the selected devices on the server.
		tile(main, 0, "Box").performClick();
		click(main, R.id.Ok_remove);
		click(dialog(), R.id.ok);
		until("the tile to go", () -> tile(main, 0, "Box") == null);
		assertEquals(1, home.items.size());
		assertEquals("Cool", home.items.get(0).itemname);
		assertNotNull(tile(main, 0, "Cool"));
	}

	@Test
	public void outdatedGatewayFirmwareIsUpdated() throws Exception {
		// Older than CloudServer.LATEST_FIRMWARE, so the Home page's button shows host_update_y,
		// while Office, left as set up, shows host_update_n and answers current_isnew.
		home.version = "V1.0";
		final MainActivity main = mainOf(PHONE, "secret1");
		final View button = main.findViewById(R.id.hostUpdate);
		until("the firmware check", () -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.host_update_y);
		ViewPager pager = (ViewPager) main.findViewById(R.id.guidePages);
		pager.setCurrentItem(1, false);
		idle();
		assertEquals(R.drawable.host_update_n, shadowOf(button.getBackground()).getCreatedFromResId());
		click(main, R.id.hostUpdate);
		untilToast(R.string.current_isnew);

		pager.setCurrentItem(0, false);
		idle();
		click(main, R.id.hostUpdate);
		// Confirming sends the update, after which the server records the latest firmware for
		// Home.
		click(dialog(), R.id.ok);
		untilToast(R.string.host_recive);
		assertEquals(CloudServer.LATEST_FIRMWARE, home.version);
	}

	@Test
	public void aLoginByCodeAsksForANewPassword() throws Exception {
		Login login = toLogin();
		click(login, R.id.forget_pass);
		Activity find = next(login);
		type(find, R.id.find_phone, PHONE);
		// checkbutton sends an SMS code, and CLOUD.lastSmsCode reads it back so the test can type
		// it in.
		click(find, R.id.checkbutton);
		untilToast(R.string.fp_0x001);
		type(find, R.id.checkcode, CLOUD.lastSmsCode(PHONE));
		click(find, R.id.find_button);
		// After a code login, main asks for a new password: "abc" is refused as too short, and the
		// accepted one is stored as its md5.
		MainActivity main = waitNext(next(find));
		final Dialog ask = dialog();
		assertTrue(ask.isShowing());
		assertEquals(main.getString(R.string.write_new_pwd), ((TextView) ask.findViewById(R.id.add_control_edittext)).getHint());
		type(ask, R.id.add_control_edittext, "abc");
		click(ask, R.id.add_control_ok);
		untilToast(R.string.new_pwd_lenght);
		type(ask, R.id.add_control_edittext, "newpass1");
		click(ask, R.id.add_control_ok);
		until("the password dialog to close", () -> !ask.isShowing());
		assertEquals(Tools.md5("newpass1"), user.password);
	}

	private static boolean back(Activity activity) {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Calls onKeyDown directly, skipping key dispatch, and returns whether the activity
		// handled the key.
		boolean handled = activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idle();
		return handled;
	}

	@Test
	public void backClosesTheGuideTheDrawerAndEditModeThenTwiceExits() throws Exception {
		MainActivity main = mainOf(PHONE, "secret1");
		DragLayout drawer = (DragLayout) main.findViewById(R.id.dl);
		click(main, R.id.iv_icon);
		// Back closes an open drawer first.
		assertTrue(back(main));
		assertFalse(drawer.isOpen());

		ViewGroup screen = (ViewGroup) main.findViewById(R.id.main_activity).getParent();
		int views = screen.getChildCount();
		// Besides entering edit mode, the long press adds one view to the screen's root; the first
		// back removes that view, and the next back leaves edit mode.
		tile(main, 0, "Telly").performLongClick();
		idle();
		assertEquals(views + 1, screen.getChildCount());
		assertTrue(back(main));
		assertEquals(views, screen.getChildCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Ok_remove).getVisibility());
		assertTrue(back(main));
		assertEquals(View.GONE, main.findViewById(R.id.Ok_remove).getVisibility());

		// With nothing open, the first back only shows click_against_quit; the second back exits
		// through System.exit.
		assertTrue(back(main));
		assertEquals(main.getString(R.string.click_against_quit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager none = System.getSecurityManager();
		// checkPermission allows everything, including restoring the old manager in finally, while
		// checkExit throws, so the exit status ends up in the message instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back(main);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void anAccountWithoutGatewaysIsAskedToLogInAgain() throws Exception {
		CloudServer.User alone = CLOUD.addUser("13900139000", "secret1");
		MainActivity main = mainOf("13900139000", "secret1");
		// defaultRelative is the view shown for an account with no gateways.
		assertEquals(View.VISIBLE, main.findViewById(R.id.defaultRelative).getVisibility());
		CLOUD.expireSession(alone);
		// Once the session has expired, the alarm broadcast makes the app send requests the server
		// refuses, which raises the log-in-again dialog; OK then leads to Login.
		main.sendBroadcast(new Intent("android.alarm.demo.action"));
		until("the log-in-again dialog", () -> dialog() != null && dialog().findViewById(R.id.dialog_title) != null);
		// The alarm's second request is refused too: its reply must land before OK, or the app's
		// one-dialog flag stays set for the tests after this one.
		AppDriver.settle();
		click(dialog(), R.id.ok);
		assertTrue(next(main) instanceof Login);
	}
}
