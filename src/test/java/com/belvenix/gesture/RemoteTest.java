/*
 * Drives the remote-control screens end to end under Robolectric. Each test puts a user, a gateway
 * and devices on the shared CLOUD server, logs in through AppDriver, taps a device tile, presses
 * keys and reads back the command code the server received. Expected codes come from the library
 * encoders themselves or, for the air conditioner, from airFrame. The encoders keep static fields
 * between sends, so firstSends() clears them before each test and again before each replay of
 * expected frames; @After then destroys the started activities through AppDriver.end().
 */
package com.belvenix.gesture;

import static com.belvenix.gesture.AppDriver.CLOUD;
import static com.belvenix.gesture.AppDriver.click;
import static com.belvenix.gesture.AppDriver.dialog;
import static com.belvenix.gesture.AppDriver.idle;
import static com.belvenix.gesture.AppDriver.mainOf;
import static com.belvenix.gesture.AppDriver.next;
import static com.belvenix.gesture.AppDriver.type;
import static com.belvenix.gesture.AppDriver.until;
import static com.belvenix.gesture.AppDriver.untilToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiFunction;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import et.song.tool.Tools;

import stub.CloudServer;

/** The remote controls of the library devices, each opened from its tile after logging in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
	static final String PHONE = "13800138000";
	/**
	 * Set in fresh(); tests change its fields directly, and the server reads them.
	 */
	CloudServer.User user;
	CloudServer.Gateway gateway;
	/**
	 * The device under test; codes() reads its three codes, so it must be set before codes() is
	 * called.
	 */
	CloudServer.Item item;

	@Before
	public void fresh() {
		// Clears the server's users, gateways, items and recorded requests, which are shared by
		// all tests through the static CLOUD.
		CLOUD.reset();
		user = CLOUD.addUser(PHONE, "secret1");
		gateway = CLOUD.addGateway(user, "A0B1C2D3E4F5", "Home");
		firstSends();
	}

	@After
	public void end() throws Exception {
		AppDriver.end();
	}

	/** The library encoders start over: the next send of each control type is its first. */
	static void firstSends() {
		// Chained assignment: all three fields of each control class get 0xFF.
		TvControl.mTV20 = TvControl.mTV08 = TvControl.mTV10 = 0xFF;
		DvdControl.mDVD20 = DvdControl.mDVD08 = DvdControl.mDVD10 = 0xFF;
		StbControl.mSTB20 = StbControl.mSTB08 = StbControl.mSTB10 = 0xFF;
		FansControl.mFAN20 = FansControl.mFAN08 = FansControl.mFAN10 = 0xFF;
		PjtControl.mPJT20 = PjtControl.mPJT08 = PjtControl.mPJT10 = 0xFF;
	}

	/** Logs in from the app's start and opens the screen of the first tile. */
	static <T extends Activity> T open() throws Exception {
		return tap(mainOf(PHONE, "secret1"), 0);
	}

	/** Taps a tile of the first gateway's grid and opens its screen. */
	static <T extends Activity> T tap(MainActivity main, int tile) throws Exception {
		((ViewGroup) main.findViewById(14)).getChildAt(tile).performClick();
		idle();
		// next() starts the activity the tile's click asked for, cast to the caller's type.
		return next(main);
	}

	/** Back to the main screen: the screen is paused and finishes. */
	static void leave(Activity screen) {
		// finish() comes before the pause, so the screen's onPause already sees isFinishing()
		// true.
		screen.finish();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		idle();
	}

	/** A tap as a user makes it: ClickTool drops taps closer than half a second. */
	static void press(View key) throws Exception {
		// Waits just past the half-second window of the last tap; idle() then runs whatever the
		// wait let become due.
		Thread.sleep(510);
		idle();
		AppDriver.click(key);
	}

	/** Presses a key and returns the code of the command it sends. */
	static String key(View key) throws Exception {
		// Counting requests before the press makes sent() look only at requests this key caused.
		int from = CLOUD.requests().size();
		press(key);
		return sent(from);
	}

	/** The code of the first command the stand-in gets after request number from. */
	static String sent(int from) throws Exception {
		return first(from, "operate_equipment").getString("code");
	}

	/** The data of the first request to path after request number from, once it comes. */
	static JSONObject first(final int from, final String path) throws Exception {
		// Polls the main looper until the request arrives, then reads it again to return it.
		until(path, () -> find(from, path) != null);
		return find(from, path);
	}

	static JSONObject find(int from, String path) {
		List<CloudServer.Request> all = CLOUD.requests();
		// Math.min keeps subList in range when from is past the end, for example after
		// CLOUD.reset() has emptied the list; then nothing is found and null is returned.
		for (CloudServer.Request request : all.subList(Math.min(from, all.size()), all.size())) {
			if (request.path.equals(path)) {
				return request.data;
			}
		}
		return null;
	}

	HashMap<String, String> codes() {
		HashMap<String, String> codes = new HashMap<String, String>();
		codes.put("codefirst", item.code_first);
		codes.put("codesecond", item.code_second);
		codes.put("codethird", item.code_thrid);
		return codes;
	}

	/** AirControl's frame: header, code number, state, key, mode, the second code, 0xFF, checksum. */
	static String airFrame(CloudServer.Item air, int tmp, int wind, int dir, int swing, int power, int key, int mode) {
		byte[] second = Tools.hexStringToBytes(air.code_second.replace("0x", "").replace(",", ""));
		int num = Integer.parseInt(air.codenum);
		// Twelve header bytes, the second code, 0xFF and the checksum: a three-byte second code
		// gives a 17-byte frame with 0xFF at index 15.
		byte[] frame = new byte[14 + second.length];
		// The code number is split into high and low byte: 300 gives 0x01, 0x2C. The last header
		// byte is the second code's length plus one.
		byte[] head = { 0x30, 1, (byte) (num >> 8), (byte) num, (byte) tmp, (byte) wind, (byte) dir, (byte) swing, (byte) power,
				(byte) key, (byte) mode, (byte) (second.length + 1) };
		System.arraycopy(head, 0, frame, 0, 12);
		System.arraycopy(second, 0, frame, 12, second.length);
		frame[12 + second.length] = (byte) 0xFF;
		// The checksum is the sum of all bytes before it; byte overflow keeps only its low eight
		// bits.
		for (int i = 0; i < frame.length - 1; i++) {
			frame[frame.length - 1] += frame[i];
		}
		return Tools.bytesToHexString(frame);
	}

	/** Turns the temperature dial to the right (28) or the left (17) and lets it draw. */
	static void turn(View dial, boolean right) throws Exception {
		Thread.sleep(510);
		// The touch lands 30 pixels right or left of the dial's centre; DOWN and UP at the same
		// point make a tap, not a drag.
		float x = dial.getWidth() / 2f + (right ? 30 : -30);
		float y = dial.getHeight() / 2f;
		dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Drawing onto an offscreen bitmap runs the dial's onDraw, which a Robolectric view does
		// not get on its own.
		dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	@Test
	public void airKeysAndDialSendTheStateFrame() throws Exception {
		item = CLOUD.addItem(gateway, "Aircon", "AIR", "300");
		// The static AirControl state is set before the screen opens so that every expected frame
		// starts from known values.
		AirControl.mTmp = 25;
		AirControl.mWindCount = 1;
		AirControl.mWindDir = 2;
		AirControl.mWindAutoDir = 1;
		AirControl.mMode = 1;
		Activity air = open();
		// The key numbers climb from 1 for power to 7 for the left turn; mode 2 set by the cold
		// key stays in every later frame.
		assertEquals(airFrame(item, 25, 1, 2, 1, 1, 1, 1), key(air.findViewById(R.id.air_control_power)));
		assertEquals(airFrame(item, 25, 1, 2, 1, 1, 2, 2), key(air.findViewById(R.id.air_cold)));
		int from = CLOUD.requests().size();
		turn(air.findViewById(R.id.air_control_seekbar), true);
		assertEquals(airFrame(item, 28, 1, 2, 1, 1, 6, 2), sent(from));
		from = CLOUD.requests().size();
		turn(air.findViewById(R.id.air_control_seekbar), false);
		assertEquals(airFrame(item, 17, 1, 2, 1, 1, 7, 2), sent(from));
		// Opening the wind-speed and wind-direction choices is pressed without checking a frame.
		press(air.findViewById(R.id.air_control_wind_speed));
		assertEquals(airFrame(item, 17, 4, 2, 1, 1, 3, 2), key(air.findViewById(R.id.air_wind_big)));
		press(air.findViewById(R.id.air_control_wind_direction));
		assertEquals(airFrame(item, 17, 4, 3, 0, 1, 4, 2), key(air.findViewById(R.id.air_winddirection_down)));
		assertEquals(airFrame(item, 17, 4, 3, 1, 1, 5, 2), key(air.findViewById(R.id.air_winddirection_auto)));

		// With no owner on the gateway the next command is expected to fail, shown as the
		// optionfail toast.
		gateway.owner = null;
		press(air.findViewById(R.id.air_control_power));
		untilToast(R.string.optionfail);
	}

	@Test
	public void eachAirConditionerKeepsItsPowerAndTemperature() throws Exception {
		item = CLOUD.addItem(gateway, "Bedroom", "AIR", "300");
		CLOUD.addItem(gateway, "Study", "AIR", "301");
		MainActivity main = mainOf(PHONE, "secret1");
		Activity bedroom = tap(main, 0);
		press(bedroom.findViewById(R.id.air_control_power));
		turn(bedroom.findViewById(R.id.air_control_seekbar), true);
		leave(bedroom);
		Activity study = tap(main, 1);
		press(study.findViewById(R.id.air_control_power));
		turn(study.findViewById(R.id.air_control_seekbar), false);
		leave(study);

		bedroom = tap(main, 0);
		// Expects the bedroom's own temperature 28 and power after the study was turned to 17;
		// wind values are read from AirControl as they stand.
		assertEquals(airFrame(item, 28, AirControl.mWindCount, AirControl.mWindDir, AirControl.mWindAutoDir, 1, 2, 3),
				key(bedroom.findViewById(R.id.air_dry)));
	}

	/**
	 * Opens a library device of that type and presses keys given as pairs of view id and key
	 * number (0: a key that sends nothing, such as one that opens the number pad); each key that
	 * sends must send the encoder's frame for its number.
	 */
	Activity keysSend(String type, BiFunction<HashMap<String, String>, Integer, String> encoder, int... keys) throws Exception {
		item = CLOUD.addItem(gateway, type, type, "5");
		Activity screen = open();
		List<String> frames = new ArrayList<String>();
		for (int i = 0; i < keys.length; i += 2) {
			// Keys not on the screen, such as those of a number pad, are looked up in the latest
			// dialog.
			View key = screen.findViewById(keys[i]) != null ? screen.findViewById(keys[i]) : dialog().findViewById(keys[i]);
			if (keys[i + 1] == 0) {
				press(key);
			} else {
				frames.add(key(key));
			}
		}
		// Replaying the encoder from a reset in the same send order gives the same sequence of
		// frames the app produced, flips included.
		firstSends();
		for (int i = 0, sent = 0; i < keys.length; i += 2) {
			if (keys[i + 1] != 0) {
				assertEquals(encoder.apply(codes(), keys[i + 1]), frames.get(sent++));
			}
		}
		return screen;
	}

	@Test
	public void tvKeysSendTheirFrames() throws Exception {
		// Pairs of view id and key number: power is key 11, the number-pad opener sends nothing,
		// and seven is key 27.
		Activity tv = keysSend("TV", TvControl::keyTvEncode, R.id.tv_control_power, 11, R.id.tv_control_number, 0, R.id.seven, 27);
		firstSends();
		View volumeUp = tv.findViewById(R.id.tv_control_sound_up);
		int from = CLOUD.requests().size();
		volumeUp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The frame is read while the key is still held down, before ACTION_UP.
		String louder = sent(from);
		volumeUp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		firstSends();
		// The reset before this encode makes it a first send, like the volume key's send after the
		// reset at the start of the press.
		assertEquals(TvControl.keyTvEncode(codes(), 9), louder);
	}

	@Test
	public void dvdKeysSendTheirFrames() throws Exception {
		keysSend("DVD", DvdControl::keyDvdEncode, R.id.dvd_power, 11, R.id.dvd_play, 17);
	}

	@Test
	public void setTopBoxKeysSendTheirFrames() throws Exception {
		keysSend("TVBOX", StbControl::keyStbEncode, R.id.stb_await, 1, R.id.channel, 0, R.id.stb_add, 41);
	}

	@Test
	public void fanKeysSendTheirFrames() throws Exception {
		keysSend("fan", FansControl::keyFanEncode, R.id.fan_power, 1, R.id.fan_num, 0, R.id.five, 23);
	}

	@Test
	public void projectorKeysSendTheirFrames() throws Exception {
		keysSend("Projector", PjtControl::keyPjtEncode, R.id.power_on, 1, R.id.pjt_control_show, 0, R.id.pjt_control_add, 15);
	}

	@Test
	public void aSecondDeviceOfTheSameTypeStartsFromItsOwnCodes() throws Exception {
		String[] types = { "TV", "DVD", "TVBOX", "fan", "Projector" };
		int[] power = { R.id.tv_control_power, R.id.dvd_power, R.id.stb_await, R.id.fan_power, R.id.power_on };
		int[] number = { 11, 11, 1, 1, 1 };
		List<BiFunction<HashMap<String, String>, Integer, String>> encoders = Arrays.asList(TvControl::keyTvEncode,
				DvdControl::keyDvdEncode, StbControl::keyStbEncode, FansControl::keyFanEncode, PjtControl::keyPjtEncode);
		for (int i = 0; i < types.length; i++) {
			// Each type starts from a cleared server and cleared encoders; end() at the bottom
			// destroys the activities before the next type.
			fresh();
			CloudServer.Item first = CLOUD.addItem(gateway, "First", types[i], "5");
			item = CLOUD.addItem(gateway, "Second", types[i], "6");
			// Both devices share the first code and differ only in the third code's first byte, so
			// the frame shows whose codes were used.
			first.code_first = item.code_first = "0x04";
			first.code_thrid = "0x11,0x06,0x07,0x08";
			item.code_thrid = "0x55,0x06,0x07,0x08";
			MainActivity main = mainOf(PHONE, "secret1");
			Activity screen = tap(main, 0);
			key(screen.findViewById(power[i]));
			leave(screen);
			String frame = key(tap(main, 1).findViewById(power[i]));
			firstSends();
			// The type is the assertion message, naming the failing device type.
			assertEquals(types[i], encoders.get(i).apply(codes(), number[i]), frame);
			end();
		}
	}

	/** The three codes of a library device of control type first: second byte i is 0x10 + i. */
	static HashMap<String, String> codes(int first) {
		StringBuilder second = new StringBuilder("0x10");
		for (int i = 1; i < 60; i++) {
			second.append(String.format(",0x%02x", 0x10 + i));
		}
		HashMap<String, String> codes = new HashMap<String, String>();
		codes.put("codefirst", String.format("0x%02x", first));
		codes.put("codesecond", second.toString());
		codes.put("codethird", "0xf5,0x06,0x07,0x08");
		return codes;
	}

	@Test
	public void libraryEncodersFlipTheirTypesBitOnEverySecondSend() {
		List<BiFunction<HashMap<String, String>, Integer, String>> encoders = Arrays.asList(TvControl::keyTvEncode,
				DvdControl::keyDvdEncode, StbControl::keyStbEncode, FansControl::keyFanEncode, PjtControl::keyPjtEncode);
		// Pairs of first code and the bit expected to flip; the last pair flips nothing, so all
		// three sends of that type are equal.
		int[][] bits = { { 0x04, 0x20 }, { 0x0a, 0x08 }, { 0x21, 0x10 }, { 0x07, 0 } };
		for (int[] type : bits) {
			firstSends();
			for (BiFunction<HashMap<String, String>, Integer, String> encoder : encoders) {
				for (int send = 0; send < 3; send++) {
					// Only the second of the three sends flips the bit; for first code 0x04 the
					// third code's 0xf5 becomes 0xd5 there.
					int mask = send == 1 ? 0xf5 ^ type[1] : 0xf5;
					// For 0x04 on a first send: 0x30 + 0x04 + 0x12 + 0x13 + 0xf5 + 6 + 7 + 8 =
					// 355, kept to its low byte 0x63, giving 3000041213f506070863.
					int sum = (0x30 + type[0] + 0x12 + 0x13 + mask + 6 + 7 + 8) & 0xFF;
					assertEquals(String.format("3000%02x1213%02x060708%02x", type[0], mask, sum), encoder.apply(codes(type[0]), 3));
				}
			}
		}
	}

	/** The cell at position of the custom-button grid in a dialog. */
	static View cell(Dialog keys, int position) {
		ViewGroup grid = (ViewGroup) keys.findViewById(R.id.myselfgridview);
		// The icon inside the cell is returned, as the presses and long clicks below go to it.
		return grid.getChildAt(position).findViewById(R.id.customicon);
	}

	@Test
	public void aCustomButtonIsAddedLearnedSentAndDeleted() throws Exception {
		item = CLOUD.addItem(gateway, "Player", "DVD", "5");
		customButton(open(), R.id.dvd_custom);
	}

	/** Adds a custom button, learns it, sends it and deletes it. */
	void customButton(Activity screen, int customKey) throws Exception {
		press(screen.findViewById(customKey));
		press(cell(dialog(), 0));
		type(dialog(), R.id.add_control_edittext, "Eject");
		click(dialog(), R.id.add_control_ok);
		untilToast(R.string.addcustombtnsuccess);
		// The server holds the new key, so the add request reached it with the typed name.
		assertEquals("Eject", item.keys.get(0).get("keyname"));
		Dialog keys = dialog();
		press(cell(keys, 0));
		untilToast(R.string.long_study);

		int from = CLOUD.requests().size();
		// The long click sends an update_code request whose keycode the server must store and the
		// button must then send.
		cell(keys, 0).performLongClick();
		String learned = first(from, "update_code").getString("keycode");
		untilToast(R.string.updatecustombtnsuccess);
		assertEquals(learned, item.keys.get(0).get("keycode"));
		assertEquals(learned, key(cell(keys, 0)));
		LearnedRemoteTest.relearnSendsNothing(cell(keys, 0), item);

		press(cell(keys, 2));
		press(cell(keys, 0));
		click(keys, R.id.customdelete);
		untilToast(R.string.deletecustombtnsuccess);
		assertEquals(0, item.keys.size());
		// After the delete the server holds no keys and the grid is back to two cells.
		assertEquals(2, ((ViewGroup) keys.findViewById(R.id.myselfgridview)).getChildCount());
	}
}
