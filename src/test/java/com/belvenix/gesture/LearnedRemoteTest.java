/*
 * Checks the learned-remote screen of each appliance type against CLOUD. Each case seeds an item
 * with one learned key, opens it through RemoteTest's helpers, and follows taps and long presses
 * through the requests CLOUD logs. learnAndSend is shared by the per-type tests, while relearn and
 * relearnSendsNothing press a key that has already been learned. Further tests cover a refused
 * update, a sub-account without the right to learn, the common remote's fixed and named keys, and
 * the air conditioner's custom buttons.
 */
package com.belvenix.gesture;

import static com.belvenix.gesture.AppDriver.CLOUD;
import static com.belvenix.gesture.AppDriver.click;
import static com.belvenix.gesture.AppDriver.dialog;
import static com.belvenix.gesture.AppDriver.mainOf;
import static com.belvenix.gesture.AppDriver.type;
import static com.belvenix.gesture.AppDriver.until;
import static com.belvenix.gesture.AppDriver.untilToast;
import static com.belvenix.gesture.RemoteTest.PHONE;
import static com.belvenix.gesture.RemoteTest.find;
import static com.belvenix.gesture.RemoteTest.first;
import static com.belvenix.gesture.RemoteTest.key;
import static com.belvenix.gesture.RemoteTest.open;
import static com.belvenix.gesture.RemoteTest.press;
import static com.belvenix.gesture.RemoteTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CloudServer;

/** The learned remotes: a long press learns a key, a tap sends what was learned. */
@RunWith(RobolectricTestRunner.class)
public class LearnedRemoteTest {
	/**
	 * The code the seeded key holds; key(view) must read it back unchanged.
	 */
	static final String KNOWN = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
	CloudServer.Gateway gateway;
	CloudServer.Item item;

	@Before
	public void fresh() {
		CLOUD.reset();
		gateway = CLOUD.addGateway(CLOUD.addUser(PHONE, "secret1"), "A0B1C2D3E4F5", "Home");
	}

	@After
	public void end() throws Exception {
		AppDriver.end();
	}

	/** A remote of that type whose key number known has been learned before. */
	Activity remote(String type, String known) throws Exception {
		// The item gets an empty codenum, and its single key, id 1, is stored under the given key
		// number.
		item = CLOUD.addItem(gateway, "Learned", type, "");
		Map<String, String> key = new HashMap<String, String>();
		key.put("id", "1");
		key.put("keydigitalcode", known);
		key.put("code", KNOWN);
		item.controlkeys.add(key);
		return open();
	}

	/**
	 * The learned key sends its code; the other says to learn it, is learned (study, then
	 * addcontrolcode) and sends that; learning the known key again replaces its code.
	 */
	void learnAndSend(Activity screen, int knownId, int otherId, String other) throws Exception {
		View known = screen.findViewById(knownId);
		View unknown = screen.findViewById(otherId);
		assertEquals(KNOWN, key(known));
		press(unknown);
		untilToast(R.string.to_study);

		// The log size before the gesture, so first(from, ...) searches only the requests it
		// caused.
		int from = CLOUD.requests().size();
		unknown.performLongClick();
		JSONObject added = first(from, "addcontrolcode");
		// other is the key number the untaught key must report when learned.
		assertEquals(other, added.getString("keydigitalcode"));
		untilToast(R.string.addcustombtnsuccess);
		assertEquals(added.getString("code"), key(unknown));

		from = CLOUD.requests().size();
		relearn(known);
		String relearned = first(from, "updatecontrolcode").getString("code");
		untilToast(R.string.updatecustombtnsuccess);
		// The update replaces the code of the seeded key, the first entry of controlkeys.
		assertEquals(relearned, item.controlkeys.get(0).get("code"));
		assertEquals(relearned, key(known));
	}

	/** A long press to learn a key again; the finger lifts at once, so a press it doesn't consume clicks too. */
	static void relearn(View key) throws Exception {
		// Waits 510 ms of real time, so that this press comes more than half a second after the
		// previous one.
		Thread.sleep(510);
		// performLongClick reports whether a listener consumed the press; if none did, the lifted
		// finger counts as a click.
		if (!key.performLongClick()) {
			key.performClick();
		}
	}

	/** Relearns a learned custom key of item and checks that lifting the finger sent nothing. */
	static void relearnSendsNothing(View key, CloudServer.Item item) throws Exception {
		int from = CLOUD.requests().size();
		relearn(key);
		final String relearned = first(from, "update_code").getString("keycode");
		until("the relearned code", () -> relearned.equals(item.keys.get(0).get("keycode")));
		// No operate_equipment request since from means the lifted finger sent no code.
		assertNull(find(from, "operate_equipment"));
	}

	@Test
	public void learnedTvKeys() throws Exception {
		learnAndSend(remote("tvcommon", "11"), R.id.tv_control_power, R.id.tv_control_menu, "5");
	}

	@Test
	public void learnedSetTopBoxKeys() throws Exception {
		learnAndSend(remote("stbcommon", "1"), R.id.stb_await, R.id.stb_ok, "31");
	}

	@Test
	public void learnedDvdKeys() throws Exception {
		learnAndSend(remote("dvdcommon", "11"), R.id.dvd_power, R.id.dvd_play, "17");
	}

	@Test
	public void learnedFanKeys() throws Exception {
		learnAndSend(remote("fancommon", "1"), R.id.fan_power, R.id.fan_swing, "5");
	}

	@Test
	public void learnedProjectorKeys() throws Exception {
		learnAndSend(remote("pjtcommon", "1"), R.id.power_on, R.id.pjt_control_menu, "19");
	}

	@Test
	public void aRefusedRelearningSaysSo() throws Exception {
		Activity tv = remote("tvcommon", "11");
		// With no stored keys left on the server, the update is refused, and the screen must keep
		// its old code.
		item.controlkeys.clear();
		tv.findViewById(R.id.tv_control_power).performLongClick();
		untilToast(R.string.updatecustombtnfail);
		assertEquals(KNOWN, key(tv.findViewById(R.id.tv_control_power)));
	}

	@Test
	public void onlyTheMainAccountLearns() throws Exception {
		CLOUD.addSubAccount(CLOUD.account(PHONE), "kid", "kidpass1");
		item = CLOUD.addItem(gateway, "Learned", "common", "");
		// tap opens the first tile of the sub-account's page.
		Activity common = tap(mainOf("kid", "kidpass1"), 0);
		int from = CLOUD.requests().size();
		common.findViewById(R.id.power).performLongClick();
		untilToast(R.string.not_permit);
		// The refusal happens before any study request is sent.
		assertNull(find(from, "study"));
	}

	@Test
	public void commonRemoteLearnsFixedAndNamedKeys() throws Exception {
		item = CLOUD.addItem(gateway, "Learned", "common", "");
		Activity common = open();
		View power = common.findViewById(R.id.power);
		press(power);
		untilToast(R.string.to_study);
		int from = CLOUD.requests().size();
		power.performLongClick();
		JSONObject added = first(from, "add_code");
		assertEquals("12", added.getString("belongto"));
		untilToast(R.string.addcustombtnsuccess);
		assertEquals(added.getString("keycode"), key(power));
		from = CLOUD.requests().size();
		relearn(power);
		// Relearning updates the same keyid that the first learning stored, rather than adding a
		// key.
		assertEquals(item.keys.get(0).get("keyid"), first(from, "update_code").getString("keyid"));

		TextView lamp = (TextView) common.findViewById(R.id.btn01);
		from = CLOUD.requests().size();
		lamp.performLongClick();
		// A long press on a named key first sends study, and the name dialog follows.
		first(from, "study");
		until("the name dialog", AddApplianceTest.offers(R.id.add_control_edittext));
		type(dialog(), R.id.add_control_edittext, "Lamp");
		click(dialog(), R.id.add_control_ok);
		added = first(from, "add_code");
		until("the key's new name", () -> "Lamp".equals(lamp.getText().toString()));
		assertEquals(added.getString("keycode"), key(lamp));
	}

	@Test
	public void learnedAirConditionerButtons() throws Exception {
		item = CLOUD.addItem(gateway, "Learned", "aircommon", "");
		Activity air = open();
		final ViewGroup grid = (ViewGroup) air.findViewById(R.id.airStudyGridView);
		// The first press on an empty custom button asks for its name.
		press(button(grid, 0));
		type(dialog(), R.id.add_control_edittext, "Sleep");
		click(dialog(), R.id.add_control_ok);
		untilToast(R.string.addcustombtnsuccess);
		int from = CLOUD.requests().size();
		button(grid, 0).performLongClick();
		final String learned = first(from, "update_code").getString("keycode");
		until("the learned code", () -> learned.equals(item.keys.get(0).get("keycode")));
		// Once the server holds the learned code, the button holds it too.
		assertEquals(learned, key(button(grid, 0)));
		relearnSendsNothing(button(grid, 0), item);

		press(button(grid, 2));
		press(button(grid, 0));
		from = CLOUD.requests().size();
		press(button(grid, 1));
		first(from, "del_code");
		// The presses on buttons 2, 0 and 1, in this order, end in a del_code request; the grid
		// then has two children and the item no keys.
		until("the button to go", () -> grid.getChildCount() == 2);
		assertEquals(0, item.keys.size());
	}

	static View button(ViewGroup grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.customicon);
	}
}
