/*
 * Adds a gateway from MainActivity through ConnectActivity. Robolectric's shadow WifiManager fakes
 * the scans and connections, a GatewayServer on a free local port takes the setup socket, and
 * CLOUD holds the account. The app is expected to configure the gateway's open hotspot, hand it
 * the chosen network and key, then configure and rejoin that network. joinWhenAsked plays the
 * phone's part for each join, and backWithNewPage passes ConnectActivity's result back to
 * MainActivity by hand and checks the added page. Other tests cover an open network, reconfiguring
 * a known gateway, and the checks on the network list and password.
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
import static com.belvenix.gesture.AppDriver.type;
import static com.belvenix.gesture.AppDriver.until;
import static com.belvenix.gesture.AppDriver.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import com.belvenix.arerdbHelper.Arer_control;
import com.tordaria.appdemo.customui.ConnectActivity;

import stub.CloudServer;
import stub.GatewayServer;

/** Adding a gateway ("area"): its WiFi setting through its own access point and socket, then checkhost. */
@RunWith(RobolectricTestRunner.class)
public class AddAreaTest {
	private static final String PHONE = "13800138000";
	/**
	 * Records the network name, password and key module the app sent over the setup socket; ssid()
	 * stays null until something arrives.
	 */
	private GatewayServer gateway;

	@Before
	public void gatewayOnThisMachine() throws Exception {
		CLOUD.reset();
		// Port 0 lets the system choose a free port, which reaches the app through the system
		// property below.
		gateway = GatewayServer.start(0, CLOUD);
		System.setProperty("gesture.gateway.port", String.valueOf(gateway.port()));
	}

	@After
	public void stopGateway() throws Exception {
		AppDriver.end();
		// Stopped only after AppDriver.end has let pending replies land.
		gateway.stop();
	}

	private static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	private static ScanResult network(String ssid, String capabilities) {
		// Only ssid and capabilities vary; the BSSID, signal level and frequency are fixed for
		// every network.
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", capabilities, -50, 2412);
	}

	/** The phone joins ssid and tells the apps that its connection changed. */
	private static void join(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi()).setConnectionInfo(info);
		// The broadcast lets the app's receivers notice the new connection, which the shadow's
		// connection info alone does not announce.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Waits for the app to set up ssid (with that key), then joins it. */
	private static void joinWhenAsked(final String ssid, final String preSharedKey) throws Exception {
		until("the app to set up " + ssid, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (WifiConfiguration config : wifi().getConfiguredNetworks()) {
					// WifiConfiguration keeps SSID in double quotes.
					if (config.SSID.equals("\"" + ssid + "\"")) {
						// An assertion inside the condition fails the test at once, rather than
						// after the 60-second timeout.
						assertEquals(preSharedKey, config.preSharedKey);
						return true;
					}
				}
				return false;
			}
		});
		join(ssid);
	}

	@Test
	public void aGatewaySetUpOnTheHomeWifiShowsAsANewPageToName() throws Exception {
		CloudServer.User user = CLOUD.addUser(PHONE, "secret1");
		CLOUD.addGateway(user, "ACCF23001111", "Hall");
		shadowOf(wifi()).setScanResults(Arrays.asList(network("Home", "[WPA2-PSK-CCMP][ESS]"),
				network("COKON-1", "[ESS]")));
		join("Home");
		final MainActivity main = mainOf(PHONE, "secret1");
		click(main, R.id.add_arer_relative_2);
		// Starting ConnectActivity through the driver leaves main resumed, so it is paused by
		// hand; backWithNewPage resumes it.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		ConnectActivity connect = next(main);
		// The network the phone is on is offered first.
		assertEquals("Home", text(connect, R.id.wifinametext));

		click(connect, R.id.configure);
		untilToast(R.string.account_pwdnotempty);
		// An empty password stops the setup before anything reaches the gateway.
		assertNull(gateway.ssid());
		type(connect, R.id.home_password, "home123");
		click(connect, R.id.configure);
		// "home123" has 7 characters and is refused; the 8-character "home1234" below passes.
		untilToast(R.string.pwd_length8);
		type(connect, R.id.home_password, "home1234");
		click(connect, R.id.configure);
		joinWhenAsked("COKON-1", null);
		// A WPA network's key is stored wrapped in double quotes.
		joinWhenAsked("Home", "\"home1234\"");
		assertEquals("Home", gateway.ssid());
		assertEquals("home1234", gateway.wifiPassword());
		backWithNewPage(main, connect);
		type(dialog(), R.id.arer_names, "Living room");
		click(dialog(), R.id.arer_btns);
		until("the header to show the name", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(main, R.id.arer_textview).equals("Living room");
			}
		});
		assertEquals("Living room", CLOUD.gateway(gateway.mac()).areaname);
		// The cloud records the typed name and the logged-in owner against the gateway's MAC
		// address.
		assertEquals(user, CLOUD.gateway(gateway.mac()).owner);
	}

	@Test
	public void anOpenHomeWifiGoesOnWithoutAPassword() throws Exception {
		CLOUD.addGateway(CLOUD.addUser(PHONE, "secret1"), "ACCF23001111", "Hall");
		shadowOf(wifi()).setScanResults(Arrays.asList(network("Home", "[WPA2-PSK-CCMP][ESS]"),
				network("Guest", "[ESS]"), network("COKON-1", "[ESS]")));
		join("Home");
		MainActivity main = mainOf(PHONE, "secret1");
		click(main, R.id.add_arer_relative_2);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		ConnectActivity connect = next(main);
		// Position 1 is the second scan result, "Guest".
		pickWifi(connect).performItemClick(null, 1, 1);
		idle();
		assertEquals("Guest", text(connect, R.id.wifinametext));

		click(connect, R.id.configure);
		joinWhenAsked("COKON-1", null);
		joinWhenAsked("Guest", null);
		assertEquals("Guest", gateway.ssid());
		assertEquals("", gateway.wifiPassword());
		// An open network is sent with an empty password and key module "0".
		assertEquals("0", gateway.keyModule());
		backWithNewPage(main, connect);
	}

	@Test
	public void aGatewaySetUpAgainKeepsAllItsAppliances() throws Exception {
		// Seeded with the GatewayServer's own MAC address, so the checkhost step finds a gateway
		// that already has appliances.
		CloudServer.Gateway own = CLOUD.addGateway(CLOUD.addUser(PHONE, "secret1"), gateway.mac(), "Hall");
		CLOUD.addItem(own, "TV", "TV", "1");
		CLOUD.addItem(own, "Fan", "fan", "1");
		shadowOf(wifi()).setScanResults(Arrays.asList(network("Home", "[WPA2-PSK-CCMP][ESS]"),
				network("COKON-1", "[ESS]")));
		join("Home");
		MainActivity main = mainOf(PHONE, "secret1");
		click(main, R.id.add_arer_relative_2);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		ConnectActivity connect = next(main);
		type(connect, R.id.home_password, "home1234");
		click(connect, R.id.configure);
		joinWhenAsked("COKON-1", null);
		joinWhenAsked("Home", "\"home1234\"");
		until("checkhost to find the gateway", finished(connect));
		// Reads the app's local store for that MAC address: both seeded appliances survive the new
		// setup.
		assertEquals(2, new Arer_control(main).GetAllControls_of_Arer(gateway.mac()).size());
	}

	/** Waits for checkhost to bind the gateway, hands connect's result back to main and sees the new page. */
	private static void backWithNewPage(MainActivity main, ConnectActivity connect) throws Exception {
		until("checkhost to find the gateway", finished(connect));
		ShadowActivity back = shadowOf(main);
		// Pairs main's pending startActivityForResult intent with ConnectActivity's result code
		// and data, as the system would on return.
		back.receiveResult(back.getNextStartedActivityForResult().intent, shadowOf(connect).getResultCode(),
				shadowOf(connect).getResultIntent());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		ViewPager pages = (ViewPager) main.findViewById(R.id.guidePages);
		// The one seeded gateway plus the new one give two pages, and the new page at index 1 is
		// the one shown.
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
	}

	@Test
	public void theWifiListShowsEachNetworkOnceRefusesWepAndNeedsTheGatewaysHotspot() throws Exception {
		CLOUD.addUser(PHONE, "secret1");
		// Five results give three rows: the second "Cafe" is dropped, and so is the empty name.
		shadowOf(wifi()).setScanResults(Arrays.asList(network("Home", "[RSN-PSK-CCMP][ESS]"),
				network("Cafe", "[WEP][ESS]"), network("Cafe", "[WEP][ESS]"), network("", "[ESS]"),
				network("Office", "[WPA-PSK-TKIP][ESS]")));
		join("Home");
		MainActivity main = mainOf(PHONE, "secret1");
		click(main, R.id.defaultImageButton);
		ConnectActivity connect = next(main);
		ListView list = pickWifi(connect);
		assertEquals(3, list.getCount());
		list.performItemClick(null, 1, 1);
		// Picking the WEP network is refused, and the name stays "Home".
		untilToast(R.string.set_wifi_type);
		assertEquals("Home", text(connect, R.id.wifinametext));
		list.performItemClick(null, 2, 2);
		idle();
		assertEquals("Office", text(connect, R.id.wifinametext));

		type(connect, R.id.home_password, "home1234");
		click(connect, R.id.configure);
		// No gateway hotspot is in the scan, so the setup stops with a toast and the gateway
		// receives nothing.
		untilToast(R.string.not_sign);
		assertNull(gateway.ssid());
	}

	private static ListView pickWifi(ConnectActivity connect) {
		click(connect, R.id.wifinametext);
		// The list lives in a popup window, not in the activity's own views.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.wifilist);
	}
}
