// Stands in for the IR gateway device while it is being set up: takes the phone's "INI" WiFi setting on its TCP
// port, answers with its 12-character MAC and then tells the cloud stand-in it came online.
package stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;

public class GatewayServer {
	/** The port the app's Tcp class connects to. */
	public static final int DEFAULT_PORT = 8899;
	/** The firmware the gateway reports; older than CloudServer.LATEST_FIRMWARE, so an update is offered. */
	public static final String FIRMWARE = "V1.0";

	private final ServerSocket socket;
	private final CloudServer cloud;
	private final String cloudUrl;
	private final String mac;
	private String ssid, wifiPassword, keyModule;

	private GatewayServer(int port, CloudServer cloud, String cloudUrl) throws IOException {
		this.cloud = cloud;
		this.cloudUrl = cloudUrl;
		socket = new ServerSocket();
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		mac = String.format("ACCF2300%04X", socket.getLocalPort());
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptAll();
			}
		}, "gateway-stub");
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts on port (0 = any free port), reporting to cloud in-process. */
	public static GatewayServer start(int port, CloudServer cloud) throws IOException {
		return new GatewayServer(port, cloud, null);
	}

	/** Starts on port, reporting to the cloud stand-in at cloudUrl (its name space or any URL on it) by HTTP. */
	public static GatewayServer start(int port, String cloudUrl) throws IOException {
		return new GatewayServer(port, null, cloudUrl);
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** The gateway's MAC, its hostid at the cloud. */
	public String mac() {
		return mac;
	}

	/** The WiFi network of the last setting received, or null. */
	public synchronized String ssid() {
		return ssid;
	}

	public synchronized String wifiPassword() {
		return wifiPassword;
	}

	/** The key module digit of the last setting (0 for an open network). */
	public synchronized String keyModule() {
		return keyModule;
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void acceptAll() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				try {
					serve(client);
				} finally {
					client.close();
				}
			} catch (SocketException e) {
				// closed by stop()
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads "INI" + ssid + password + key module(1) + key auth(1) + random, where ssid, password and
	 * random each have a 2-digit length in front (ConnectActivity.start_connect), then answers
	 * "MAC:" + mac and reports online.
	 */
	private void serve(Socket client) throws IOException {
		client.setSoTimeout(10000);
		InputStream in = client.getInputStream();
		StringBuilder text = new StringBuilder();
		byte[] buffer = new byte[1024];
		String[] setting = null;
		int n;
		while (setting == null && (n = in.read(buffer)) != -1) {
			text.append(new String(buffer, 0, n, "UTF-8"));
			setting = parse(text.toString());
		}
		if (setting == null) {
			return;
		}
		synchronized (this) {
			ssid = setting[0];
			wifiPassword = setting[1];
			keyModule = setting[3];
		}
		System.out.println("GatewayServer " + mac + ": WiFi setting for \"" + setting[0] + "\", random " + setting[2]);
		OutputStream out = client.getOutputStream();
		out.write(("MAC:" + mac + "\r\n").getBytes("UTF-8"));
		out.flush();
		online(setting[2]);
	}

	/** ssid, password, random and key module of a complete setting, or null while more is to come. */
	private static String[] parse(String text) {
		int start = text.indexOf("INI");
		if (start < 0) {
			return null;
		}
		int[] at = { start + 3 };
		String ssid = field(text, at);
		String password = ssid == null ? null : field(text, at);
		if (password == null || text.length() < at[0] + 2) {
			return null;
		}
		String keyModule = text.substring(at[0], at[0] + 1);
		at[0] += 2;
		String random = field(text, at);
		return random == null ? null : new String[] { ssid, password, random, keyModule };
	}

	private static String field(String text, int[] at) {
		if (text.length() < at[0] + 2) {
			return null;
		}
		String digits = text.substring(at[0], at[0] + 2);
		if (!digits.matches("[0-9][0-9]")) {
			return null;
		}
		int length = Integer.parseInt(digits);
		if (text.length() < at[0] + 2 + length) {
			return null;
		}
		String value = text.substring(at[0] + 2, at[0] + 2 + length);
		at[0] += 2 + length;
		return value;
	}

	private void online(String random) throws IOException {
		if (cloud != null) {
			cloud.gatewayOnline(mac, random, FIRMWARE);
			return;
		}
		HttpURLConnection post = (HttpURLConnection) new URL(new URL(cloudUrl), "/stub/online").openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		String form = "hostid=" + mac + "&random=" + URLEncoder.encode(random, "UTF-8") + "&version=" + FIRMWARE;
		OutputStream out = post.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		System.out.println("GatewayServer " + mac + ": online at the cloud, HTTP " + post.getResponseCode());
		post.disconnect();
	}

	/** Runs by hand: GatewayServer [port, default 8899] [cloud URL, default http://127.0.0.1:8080/api/mobile/]. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String cloudUrl = args.length > 1 ? args[1] : "http://127.0.0.1:8080/api/mobile/";
		GatewayServer gateway = start(port, cloudUrl);
		System.out.println("GatewayServer: MAC " + gateway.mac() + " listening on 127.0.0.1:" + gateway.port() + ", cloud " + cloudUrl);
		Object forever = new Object();
		synchronized (forever) {
			forever.wait();
		}
	}
}
