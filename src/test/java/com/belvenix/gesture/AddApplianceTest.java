/*
 * Adds appliances through the first gateway page's add tile, checking both the screens and what
 * CLOUD recorded. Each interface test seeds one account and gateway in main(), then walks the
 * steps: type screen, brand list, code search, key test and naming. The helpers sent, untilSent
 * and untilTried read CLOUD's request log to wait for requests the app sends in the background.
 * Two tests with no screens check the initials that brands are sorted by, and that each brand in
 * the best and matching lists has a row in its brand table.
 */
package com.belvenix.gesture;

import static com.belvenix.gesture.AppDriver.CLOUD;
import static com.belvenix.gesture.AppDriver.click;
import static com.belvenix.gesture.AppDriver.dialog;
import static com.belvenix.gesture.AppDriver.idle;
import static com.belvenix.gesture.AppDriver.launch;
import static com.belvenix.gesture.AppDriver.logIn;
import static com.belvenix.gesture.AppDriver.next;
import static com.belvenix.gesture.AppDriver.type;
import static com.belvenix.gesture.AppDriver.until;
import static com.belvenix.gesture.AppDriver.untilToast;
import static com.belvenix.gesture.AppDriver.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import et.song.value.Brands_Best;
import et.song.value.Brands_Match;
import et.song.value.InsertBrand;

import stub.CloudServer;
import utils.PinYinSort;

/** Adding an appliance from a gateway page's add tile, each from the app's start against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddApplianceTest {
	/**
	 * Both addUser and logIn in main() use this number, so the login finds the seeded account.
	 */
	private static final String PHONE = "13800138000";
	/**
	 * Set by main(). Its items list grows by one entry per appliance the app saves, in the order
	 * saved, so items.get(i) is the i-th appliance added.
	 */
	private CloudServer.Gateway gateway;

	@Before
	public void emptyCloud() {
		// CLOUD is one static shared by every test class. The exact request counts asserted below
		// rely on it being reset before each test.
		CLOUD.reset();
	}

	@After
	public void end() throws Exception {
		// Destroys the activities this test started and waits until no more requests arrive, so
		// late replies cannot reach the next test.
		AppDriver.end();
	}

	/** The gateway page, logged in after the first-run guide, which fills the brand tables. */
	private MainActivity main() throws Exception {
		// The account and its gateway exist before launch, so the login below finds them. Each
		// call launches the app anew, so a test calls main() once.
		gateway = CLOUD.addGateway(CLOUD.addUser(PHONE, "secret1"), "ACCF23000001", "Home");
		Activity welcome = launch();
		// Login is not started during the click, so waitNext polls for it; next would fail at once
		// on finding no started activity.
		click(welcome, R.id.guide_activity_btn);
		Login login = waitNext(welcome);
		// If the login fails, logIn returns the closing FrameActivity, and this cast throws, which
		// fails the test.
		return (MainActivity) logIn(login, PHONE, "secret1");
	}

	/** Taps the add tile of the first gateway's page. */
	private static Activity addTile(MainActivity main) throws Exception {
		// Each child of the grid is one tile, and only the tile that adds shows its default_image.
		GridView grid = (GridView) main.findViewById(14);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View add = grid.getChildAt(i).findViewById(R.id.default_image);
			// Every child whose default_image is visible is clicked, and next(main) then starts
			// whatever main asked for last.
			if (add.getVisibility() == View.VISIBLE) {
				add.performClick();
			}
		}
		return next(main);
	}

	/** The row of a shown view whose child id reads text, or null. */
	private static View row(ViewGroup list, int id, String text) {
		// getChildCount covers only the rows that are laid out, which is why the callers bring a
		// brand into view first: through the sort bar, the search box or brand matching.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(id);
			// Rows without that child id give null and are skipped instead of failing.
			if (name != null && text.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * A condition for until that becomes true once a tile labelled name appears on the gateway
	 * page's grid.
	 */
	private static Callable<Boolean> tile(final MainActivity main, final String name) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row((GridView) main.findViewById(14), R.id.text, name) != null;
			}
		};
	}

	/** Waits for count requests to path. */
	private static void untilSent(final String path, final int count) throws Exception {
		until(count + " " + path, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The check is at-least, not equal, so extra requests sent meanwhile do not make
				// the wait run to its timeout.
				return sent(path).size() >= count;
			}
		});
	}

	/** Waits for a searchcode of that type and code location after the first of them. */
	private static void untilTried(final int first, final String itemtype, final String codenum) throws Exception {
		until("code " + codenum + " of " + itemtype + " sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<CloudServer.Request> sent = sent("searchcode");
				// first is clamped to the log size, so a stale index gives an empty list instead
				// of an exception. For example, first 3 with 2 requests gives subList(2, 2), and
				// the wait goes on.
				for (CloudServer.Request request : sent.subList(Math.min(first, sent.size()), sent.size())) {
					// optString gives an empty string for a missing field, so requests without
					// itemtype or codenum never match.
					if (itemtype.equals(request.data.optString("itemtype")) && codenum.equals(request.data.optString("codenum"))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private static List<CloudServer.Request> sent(String path) {
		List<CloudServer.Request> sent = CLOUD.requests();
		// Filters the returned list in place, walking backwards so that each removal leaves the
		// unvisited indices unchanged.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (!sent.get(i).path.equals(path)) {
				sent.remove(i);
			}
		}
		return sent;
	}

	/** Ends the code search thread that the screen leaves running. */
	private static void destroy(Activity option) {
		// Runs onDestroy directly, without finish, so the activity's cleanup runs even though
		// nothing ended it.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(option);
	}

	private static void touchSortBar(Activity search, int letter) {
		View bar = search.findViewById(R.id.sort_bar);
		// The bar is split into 27 equal bands, and the touch lands in the middle of band letter.
		// For 'M', letter is 13, so y is 13.5 * height / 27, with band 0 above the band for A.
		float y = (letter + 0.5f) * bar.getHeight() / 27;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap. The idle() after it lets the
		// list jump to the letter.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
	}

	@Test
	public void eachTypeIsFoundByBrandTestedAndSavedAsATile() throws Exception {
		// type, its tile on the type screen, how the brand is reached ("" as shown, "#M" the sort
		// bar's M, "=" brand matching, else typed), the brand, a test key
		Object[][] types = { { "AIR", R.id.air_relative, "#M", "玫都细斯(Rosearefine)", R.id.air_test_cold },
				{ "TV", R.id.tv_relative, "", "10moons(10moons)", R.id.tv_test_mute },
				{ "DVD", R.id.dvd_relative, "", "3M(3M)", R.id.dvd_test_play },
				{ "TVBOX", R.id.stb_relative, "重庆", "重庆(Chongqing)", R.id.stb_test_voiveadd },
				{ "fan", R.id.fans_relative, "长城", "长城(Changcheng)", R.id.fan_test_open },
				{ "Projector", R.id.pjt_relative, "=", "Ask(Ask)", R.id.pjt_test_voiceadd } };
		MainActivity main = main();
		// BrandMatching is reached only once, for the last type, and is kept so that it can be
		// destroyed after the loop and its receivers checked.
		Activity matching = null;
		for (int i = 0; i < types.length; i++) {
			// style is the itemtype that searchcode requests carry and that the saved item must
			// have.
			String style = (String) types[i][0], find = (String) types[i][2], brand = (String) types[i][3];
			Activity select = addTile(main);
			click(select, (Integer) types[i][1]);
			Activity brands = next(select);
			if (find.equals("=")) {
				click(brands, R.id.brand_matching);
				brands = matching = next(brands);
			} else if (find.startsWith("#")) {
				// '#M' gives 'M' - 'A' + 1 = 13.
				touchSortBar(brands, find.charAt(1) - 'A' + 1);
			} else if (!find.isEmpty()) {
				type(brands, R.id.search_edittex, find);
				idle();
			}
			View shown = row((ExpandableListView) brands.findViewById(R.id.search_list), R.id.name, brand);
			assertNotNull(brand + " shown", shown);
			shown.performClick();
			Activity option = next(brands);
			// Counted before start_search, so untilSent waits for exactly one new searchcode.
			int searched = sent("searchcode").size();
			click(option, R.id.start_search);
			untilSent("searchcode", searched + 1);
			click(option, R.id.str_start_stop);
			// The count is retaken between the toggle and the step, so untilTried looks only at
			// requests sent from the step on.
			searched = sent("searchcode").size();
			click(option, R.id.str_up);
			// The code now current, as the screen shows it, is the one tested and saved.
			String current = ((TextView) option.findViewById(R.id.device_num)).getText().toString();
			// Waits until the code the screen shows has actually been sent, so that the saved code
			// is one that was tried.
			untilTried(searched, style, current);

			click(option, R.id.str_save);
			Activity test = next(option);
			searched = sent("searchcode").size();
			// The test key must send the same code again before the success toast counts.
			click(test, (Integer) types[i][4]);
			untilTried(searched, style, current);
			untilToast(R.string.optionsuccess);
			click(test, R.id.yes_save);
			// The name carries the type, so each iteration's tile can be found apart from earlier
			// ones.
			type(dialog(), R.id.add_control_edittext, "Room " + style);
			click(dialog(), R.id.add_control_ok);
			until("the tile " + style, tile(main, "Room " + style));
			// Destroyed only once the tile is shown, which ends the search thread before the next
			// type starts.
			destroy(option);
			CloudServer.Item item = gateway.items.get(i);
			// Compared as one string so that a failure shows type, brand and code together.
			assertEquals(style + " " + brand + " " + current, item.itemtype + " " + item.itembrand + " " + item.codenum);
		}
		destroy(matching);
		// After destroy, no registered receiver may be a class nested in BrandMatching.
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertNotEquals(BrandMatching.class, registered.broadcastReceiver.getClass().getEnclosingClass());
		}
	}

	static Callable<Boolean> offers(final int button) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// dialog() is null before any dialog has been shown, and findViewById gives null
				// on dialogs without that button.
				return dialog() != null && dialog().isShowing() && dialog().findViewById(button) != null;
			}
		};
	}

	/** Opens the code search of a brand, found by typing it, and starts it. */
	private static Activity search(MainActivity main, int typeTile, String brand) throws Exception {
		Activity select = addTile(main);
		click(select, typeTile);
		Activity brands = next(select);
		type(brands, R.id.search_edittex, brand);
		idle();
		row((ExpandableListView) brands.findViewById(R.id.search_list), R.id.name, brand).performClick();
		Activity option = next(brands);
		click(option, R.id.start_search);
		return option;
	}

	@Test
	public void whenTheCodesRunOutOrForCustomALearnedDeviceIsAdded() throws Exception {
		// Needs the first-run flow of main(), since the brand tables are filled there.
		MainActivity main = main();
		// Past an air conditioner's last code there is nothing to learn: the dialog only closes.
		Activity option = search(main, R.id.air_relative, "镇堡(ZHENBAO)");
		click(option, R.id.str_start_stop);
		// At most 20 steps, so a brand with more codes ends the loop instead of spinning. offers
		// is checked once per step here, without waiting.
		for (int i = 0; i < 20 && !offers(R.id.knowbtn).call(); i++) {
			click(option, R.id.str_up);
		}
		// Waits for every code tried, so that none is left on its way.
		untilSent("searchcode", Integer.parseInt(((TextView) option.findViewById(R.id.deviceallnum)).getText().toString()));
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.knowbtn).getVisibility());
		click(dialog(), R.id.knowbtn);
		destroy(option);

		// A set-top box of one code runs out by itself and is learned instead.
		option = search(main, R.id.stb_relative, "0LEVIA(0LEVIA)");
		// Nothing is clicked: with a single code the search runs out on its own and offers to
		// learn.
		until("the study offer", offers(R.id.study_btn));
		click(dialog(), R.id.study_btn);
		type(dialog(), R.id.add_control_edittext, "Box");
		click(dialog(), R.id.add_control_ok);
		until("the learned tile", tile(main, "Box"));
		destroy(option);

		Activity select = addTile(main);
		// The custom tile skips brand and search and goes straight to the naming dialog.
		click(select, R.id.customrelative);
		type(dialog(), R.id.add_control_edittext, "Mine");
		click(dialog(), R.id.add_control_ok);
		until("the custom tile", tile(main, "Mine"));
		// Only the learned box and the custom tile add equipment; the air conditioner search that
		// ran out added none.
		assertEquals(2, sent("add_equipment2").size());
		assertEquals("stbcommon common", gateway.items.get(0).itemtype + " " + gateway.items.get(1).itemtype);
	}

	@Test
	public void theSearchTakesTheInitialANameIsListedBy() {
		PinYinSort sort = new PinYinSort();
		StringBuilder initials = new StringBuilder();
		for (String name : new String[] { "长虹", "重庆", "厦华", "伽马", "乐华", "aoc", "3M" }) {
			initials.append(sort.getFirstChar(name));
		}
		// One initial per name, in order: the name starting with a digit keeps "3", and "aoc"
		// gives upper-case "A".
		assertEquals("CCXGLA3", initials.toString());
	}

	@Test
	public void everyListedBrandIsInItsBrandTable() {
		// Index 0 holds the best lists and index 1 the matching lists. Both are in the same type
		// order as tables, so lists[k][type] belongs to tables[type].
		String[][][][] lists = {
				{ Brands_Best.air, Brands_Best.tv, Brands_Best.dvd, Brands_Best.stb, Brands_Best.fan, Brands_Best.pjt },
				{ Brands_Match.air, Brands_Match.tv, Brands_Match.dvd, Brands_Match.stb, Brands_Match.fan, Brands_Match.pjt } };
		String[][] tables = { InsertBrand.air, InsertBrand.tv, InsertBrand.dvd, InsertBrand.stb, InsertBrand.fans, InsertBrand.pjt };
		List<String> missing = new ArrayList<String>();
		for (int type = 0; type < tables.length; type++) {
			Set<String> brands = new HashSet<String>();
			for (String entry : tables[type]) {
				// A brand's key is the text before its first ':', trimmed. An entry without ':'
				// keys on the whole string.
				brands.add(entry.split(":")[0].trim());
			}
			for (String[][] list : new String[][][] { lists[0][type], lists[1][type] }) {
				for (String[] group : list) {
					for (String entry : group) {
						if (!brands.contains(entry.split(":")[0].trim())) {
							missing.add(entry);
						}
					}
				}
			}
		}
		// Compared with an empty list rather than checked for size, so that a failure names every
		// missing entry.
		assertEquals(new ArrayList<String>(), missing);
	}
}
