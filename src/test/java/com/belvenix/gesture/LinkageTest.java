/*
 * Drives the app's linkage screens through Robolectric against a CloudServer that each test seeds
 * with one user, one gateway and two air conditioners. Each test logs in with AppDriver.mainOf,
 * opens the add or edit screen, sets wheels, dialogs and popups, and saves. It then checks the hex
 * linkage code the server received and the rows the main screen lists. Helpers such as save and
 * rows poll with until instead of assuming timing, since replies arrive on other threads. The
 * gateway field is read after the app acts, so assertions see the server's own state, and
 * AppDriver.end runs after every test.
 */
package com.belvenix.gesture;

import static com.belvenix.gesture.AppDriver.CLOUD;
import static com.belvenix.gesture.AppDriver.click;
import static com.belvenix.gesture.AppDriver.dialog;
import static com.belvenix.gesture.AppDriver.finished;
import static com.belvenix.gesture.AppDriver.idle;
import static com.belvenix.gesture.AppDriver.mainOf;
import static com.belvenix.gesture.AppDriver.next;
import static com.belvenix.gesture.AppDriver.text;
import static com.belvenix.gesture.AppDriver.until;
import static com.belvenix.gesture.AppDriver.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.arerdbHelper.LinkageDbHelper;
import com.solmerio.wheelview.view.AbstractWheel;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import stub.CloudServer;

/** The linkage jobs of an area's linkage tab, each from the app's start, and the code's rules. */
@RunWith(RobolectricTestRunner.class)
public class LinkageTest {
	private static final String PHONE = "13800138000";
	private static final String HOST = "ACCF23A1B2C3";
	/**
	 * A stored linkage (without its name): 08:00 to 09:00 at weekends, when humidity > 60%,
	 * dehumidify with the second air conditioner (codenum 9); only the part the list reads.
	 */
	private static final String STORED = "0030" + "02" + "08000900" + "41" + "01" + "02003c" + "02" + "9696" + "02"
			+ "3001000918";

	/**
	 * Set in home before each test; the tests read its linkages list to see what the app sent.
	 */
	private CloudServer.Gateway gateway;

	@Before
	public void home() {
		// Reset comes first so linkages, items and requests from earlier tests don't shift the
		// counts and indexes read here, such as linkages.get(0).
		CLOUD.reset();
		gateway = CLOUD.addGateway(CLOUD.addUser(PHONE, "secret1"), HOST, "Home");
		// Two air conditioners with codenums 5 and 9; the second is row 1 of the device list and
		// ends up as item id "2", as the first test asserts.
		CLOUD.addItem(gateway, "Hall air", "AIR", "5");
		CLOUD.addItem(gateway, "Bed air", "AIR", "9");
	}

	@After
	public void end() throws Exception {
		AppDriver.end();
	}

	@Test
	public void aNewLinkageIsSavedForTheChosenAirConditionerAndListed() throws Exception {
		MainActivity main = mainOf(PHONE, "secret1");
		Activity set = open(main);
		click(set, R.id.equimentlayout);
		// Row 1 picks the second air conditioner, and cancelling the dialog keeps that choice, as
		// the name check shows.
		clickRow((ListView) dialog().findViewById(R.id.equimentlist), 1);
		dialog().cancel();
		idle();
		assertEquals("Bed air", text(set, R.id.equimentname));
		String code = save(set);

		CloudServer.Linkage saved = gateway.linkages.get(0);
		assertEquals("1", saved.linkagename);
		assertEquals("2", saved.itemid);
		// Characters 4 to 24 hold the times open set: hours 07 and 09, each with minutes 1e, which
		// is hex for 30; 7f is what the untouched repeat setting writes, and the condition
		// follows. Characters 36 to 40 carry codenum 9 of the chosen device.
		assertEquals("0207" + "1e" + "09" + "1e" + "7f" + "01" + "000014", code.substring(4, 24));
		assertEquals("0009", code.substring(36, 40));
		// Waiting for one row makes sure the list has reloaded after the save before its times are
		// read.
		View row = rows(main, 1).getChildAt(0);
		assertEquals("07:30", text(row, R.id.starttimetext));
		assertEquals("09:30", text(row, R.id.stoptimetext));
	}

	@Test
	public void anEditChangesTheTimeAndKeepsTheRest() throws Exception {
		// The stored code runs 08:00 to 09:00, so one hour on the stop wheel must give 0a00, hex
		// for 10:00, while the days, condition and codenum stay as stored.
		CLOUD.addLinkage(gateway, "2", "2", STORED);
		MainActivity main = mainOf(PHONE, "secret1");
		rows(main, 1).getChildAt(0).performClick();
		Activity set = next(main);
		click(set, R.id.stopTimeText);
		turn(set, R.id.hour, 1);
		click(set, R.id.linkagesave);
		until("the edit to be saved", finished(set));

		String code = gateway.linkages.get(0).linkagecode;
		assertEquals("02" + "0800" + "0a00" + "41" + "01" + "02003c", code.substring(4, 24));
		assertEquals("02", code.substring(30, 32));
		assertEquals("0009", code.substring(36, 40));
		// last skips the timed currentsensor requests, so this checks the edit's own request, path
		// fce.
		assertEquals("fce", last().path);
	}

	@Test
	public void aLongPressDeletesALinkage() throws Exception {
		CLOUD.addLinkage(gateway, "2", "2", STORED);
		MainActivity main = mainOf(PHONE, "secret1");
		rows(main, 1).getChildAt(0).performLongClick();
		// The long press opens a confirm dialog; rows(main, 0) then waits for the list to empty
		// before the server is checked.
		click(dialog(), R.id.ok);
		rows(main, 0);
		assertTrue(gateway.linkages.isEmpty());
	}

	@Test
	public void theSwitchClosesALinkage() throws Exception {
		CLOUD.addLinkage(gateway, "2", "2", STORED);
		MainActivity main = mainOf(PHONE, "secret1");
		rows(main, 1).getChildAt(0).findViewById(R.id.switchbtn).performClick();
		// The switch must update both the server and the local database, and each is polled
		// because the reply and the store happen after the click returns.
		until("the linkage to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return gateway.linkages.get(0).isopen.equals("0");
			}
		});
		until("the closed linkage to be stored", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new LinkageDbHelper(RuntimeEnvironment.getApplication()).getAllLinkageofArea(HOST).get(0)
						.get("isopen").equals("0");
			}
		});
	}

	@Test
	public void aFailedSaveFetchesTheLinkagesAgain() throws Exception {
		// One linkage exists at login; the second is added after the main screen has fetched its
		// list, so the app's list lags the server.
		CLOUD.addLinkage(gateway, "1", "1", STORED);
		MainActivity main = mainOf(PHONE, "secret1");
		CLOUD.addLinkage(gateway, "1", "2", STORED);
		Activity set = open(main);
		click(set, R.id.linkagesave);
		// backTo resumes main as soon as the screen finishes, before the failed reply comes in, so
		// what follows is the app's refetch.
		backTo(main, set);
		untilToast(R.string.addsencefail);
		until("the linkages to be fetched again", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new LinkageDbHelper(RuntimeEnvironment.getApplication()).getAllLinkageofArea(HOST).size() >= 2;
			}
		});

		// After the refetch the app counts both stored linkages, so the next save is named "3" and
		// the list shows three rows.
		save(open(main));
		assertEquals("3", gateway.linkages.get(2).linkagename);
		rows(main, 3);
	}

	@Test
	public void choicesOfDaysConditionAndActionAreEncoded() throws Exception {
		MainActivity main = mainOf(PHONE, "secret1");
		Activity set = open(main);
		click(set, R.id.repeatlayout);
		// Only-once repeat writes 80 at characters 14 to 16; temperature, less-than and row 9 of
		// the value list give 01 and then 0x19, which is 25.
		click(dialog(), R.id.onlyonelayout);
		dialog().cancel();
		click(set, R.id.parspinner);
		tap(popup(), R.id.select_temp);
		click(set, R.id.confition);
		tap(popup(), R.id.select_less);
		click(set, R.id.number);
		((ListView) popup().findViewById(R.id.numlistview)).performItemClick(null, 9, 9);
		click(set, R.id.optionlayout);
		// The frames of this save are expected to carry action 01 and temperature 24.
		click(dialog(), R.id.optionnumber);
		((ListView) dialog().findViewById(R.id.numlistview)).performItemClick(null, 8, 8);
		String code = save(set);
		assertEquals("05", code.substring(4, 6));
		assertEquals("80" + "01" + "010019", code.substring(14, 24));
		assertFrames(code, "01", 24);

		set = open(main);
		click(set, R.id.parspinner);
		tap(popup(), R.id.select_hum);
		click(set, R.id.number);
		((ListView) popup().findViewById(R.id.numlistview)).performItemClick(null, 2, 2);
		days(set, 1);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_date_mon), text(set, R.id.selectdatatext));
		code = save(set);
		assertEquals("02" + "02" + "01" + "02003c", code.substring(4, 6) + code.substring(14, 24));
		assertFrames(code, "02", 16);

		// A custom sheet confirmed with no rows ticked leaves the label empty and writes 00 for
		// the days.
		set = open(main);
		days(set);
		assertEquals("", text(set, R.id.selectdatatext));
		assertEquals("00", save(set).substring(14, 16));
	}

	@Test
	public void aParameterSavedWithoutPickingAValueSendsTheDefaultShown() throws Exception {
		MainActivity main = mainOf(PHONE, "secret1");
		Activity set = open(main);
		click(set, R.id.parspinner);
		tap(popup(), R.id.select_hum);
		// Choosing humidity shows 50% without opening the value list, and the save sends 0x32,
		// which is 50. Switching back to temperature shows 16℃ and sends 0x10, which is 16, so the
		// code follows the default shown and not a value left over from the earlier parameter.
		assertEquals("50%", text(set, R.id.numtext));
		assertEquals("020032", save(set).substring(18, 24));

		set = open(main);
		click(set, R.id.parspinner);
		tap(popup(), R.id.select_hum);
		click(set, R.id.parspinner);
		tap(popup(), R.id.select_temp);
		assertEquals("16℃", text(set, R.id.numtext));
		assertEquals("000010", save(set).substring(18, 24));
	}

	@Test
	public void saveWaitsForTwoDifferentTimes() throws Exception {
		MainActivity main = mainOf(PHONE, "secret1");
		click(main, R.id.addlinklayout);
		Activity set = next(main);
		// Saving at once gives setTimeTips. After only the start hour is turned and the stop time
		// is opened but left unturned, saving gives linksetTimeTip, and neither attempt reaches
		// the server.
		click(set, R.id.linkagesave);
		untilToast(R.string.setTimeTips);
		turn(set, R.id.hour, 7);
		click(set, R.id.stopTimeText);
		click(set, R.id.linkagesave);
		untilToast(R.string.linksetTimeTip);
		assertEquals(0, gateway.linkages.size());
	}

	/** The add row's screen with 07:30 to 09:30 set on the wheels. */
	private static Activity open(MainActivity main) throws Exception {
		click(main, R.id.addlinklayout);
		Activity set = next(main);
		turn(set, R.id.hour, 7);
		turn(set, R.id.mins, 30);
		click(set, R.id.stopTimeText);
		// The wheels still hold 07:30 when the stop time opens, so two more hours give 09:30.
		turn(set, R.id.hour, 2);
		return set;
	}

	/**
	 * Runs the main looper a task at a time until the screen closes, then resumes main there, as
	 * the phone does when the screen above it goes: before any later reply comes in.
	 */
	private static void backTo(MainActivity main, Activity set) throws Exception {
		// A 20-second deadline bounds the loop; while the looper is idle it sleeps 5 ms so replies
		// from other threads can post tasks.
		long end = System.currentTimeMillis() + 20000;
		while (!set.isFinishing() && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(5);
			} else {
				// Running one task at a time stops the loop right after the task that finishes the
				// screen, before later queued replies run.
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// Pause and then resume reproduce main's onResume without running any queued task.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
	}

	/** Saves a new linkage and returns its code as the stand-in stored it. */
	private String save(Activity set) throws Exception {
		// The count before the click marks where the new linkage lands, so the code returned is
		// the new one even when linkages already exist.
		final int count = gateway.linkages.size();
		click(set, R.id.linkagesave);
		until("the linkage to be saved", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return gateway.linkages.size() > count;
			}
		});
		// Waiting for the screen to finish as well keeps the next open from starting while this
		// screen is still closing.
		until("the screen to close", finished(set));
		return gateway.linkages.get(count).linkagecode;
	}

	/** Ticks the weekday rows of the custom repeat sheet and confirms. */
	private static void days(Activity set, int... rows) {
		// customlayout opens the weekday list; with no rows given, only confirm is clicked.
		click(set, R.id.repeatlayout);
		click(dialog(), R.id.customlayout);
		for (int row : rows) {
			clickRow((ListView) dialog().findViewById(R.id.weklistview), row);
		}
		click(dialog(), R.id.confirmselect);
	}

	/**
	 * The code's length prefix counts its bytes; the two frames follow the action code, each with
	 * its length (hex characters + 2), the target temperature, on (01) then off (00), and a checksum
	 * that is the byte sum before it.
	 */
	private static void assertFrames(String code, String action, int temperature) {
		// Two hex characters make one byte, so the four-character prefix equals half the string's
		// length; a 100-character code has prefix 0032.
		assertEquals(code.length() / 2, Integer.parseInt(code.substring(0, 4), 16));
		int on = Integer.parseInt(code.substring(26, 28), 16);
		int off = Integer.parseInt(code.substring(28, 30), 16);
		// With on = 20 and off = 20 the code has 32 + 20 + 20 - 2 = 70 characters: frame one is 32
		// to 50, the action copy is 50 to 52, and frame two is 52 to 70.
		assertEquals(32 + on + off - 2, code.length());
		String[] frames = { code.substring(32, 30 + on), code.substring(32 + on) };
		assertEquals(action + action, code.substring(30, 32) + code.substring(30 + on, 32 + on));
		for (int i = 0; i < 2; i++) {
			byte[] bytes = et.song.tool.Tools.hexStringToBytes(frames[i]);
			int sum = 0;
			// Bytes are signed and the sum is cast to a byte, so the checksum wraps modulo 256
			// over every byte but the last.
			for (int j = 0; j < bytes.length - 1; j++) {
				sum += bytes[j];
			}
			assertEquals((byte) sum, bytes[bytes.length - 1]);
			// Byte 4 holds the temperature, and byte 8 is 1 in the on frame and 0 in the off
			// frame.
			assertEquals(temperature, bytes[4]);
			assertEquals(1 - i, bytes[8]);
		}
	}

	/** Drags the wheel up by that many items, as a finger does. */
	private static void turn(Activity activity, int id, int items) {
		AbstractWheel wheel = (AbstractWheel) activity.findViewById(id);
		// Each drag starts half a step below the centre and moves up 0.6 of a step, where a step
		// is a fifth of the wheel's height; on a 250-pixel wheel that is from y 150 to 120.
		float step = wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < items; i++) {
			float y = wheel.getHeight() / 2f + step / 2;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - step * 0.6f, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - step * 0.6f, 0));
		}
		// Runs the tasks the drags posted before the wheel's value is read.
		idle();
	}

	private static void clickRow(ListView list, int position) {
		// Clicks a laid-out child, so the position must be among the rows the list has drawn.
		list.getChildAt(position).performClick();
		idle();
	}

	private static ViewGroup popup() {
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void tap(ViewGroup group, int id) {
		group.findViewById(id).performClick();
		idle();
	}

	/** The linkage list of the first area, once it shows that many rows. */
	private static ListView rows(MainActivity main, final int count) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.linkagelist);
		until(count + " linkage rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The check is equality, not at least, so rows(main, 0) waits for the list to
				// empty.
				return list.getChildCount() == count;
			}
		});
		return list;
	}

	/** The last request, MainActivity's timed currentsensor aside: that one may come at any moment. */
	private static CloudServer.Request last() {
		List<CloudServer.Request> requests = CLOUD.requests();
		// Walks back from the newest request, so the log needs at least one request other than
		// currentsensor.
		int i = requests.size() - 1;
		while (requests.get(i).path.equals("currentsensor")) {
			i--;
		}
		return requests.get(i);
	}
}
