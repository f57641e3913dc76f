// Made-up data for the cloud stand-in (CloudServer): what the real server would look up in its IR code
// library or get from a gateway (learned codes, sensor readings), computed deterministically here.
package stub;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;

final class MadeUp {
	private MadeUp() {
	}

	static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** count bytes taken from MD5 chained over seed, as hex text. */
	private static String bytes(String seed, int count) {
		StringBuilder hex = new StringBuilder();
		String block = seed;
		while (hex.length() < count * 2) {
			block = md5(block);
			hex.append(block);
		}
		return hex.substring(0, count * 2);
	}

	/** The app's code text: "0xHH,0xHH,..." (read by Tools.hexStr2Bytes). */
	private static String codeList(String hex) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2) {
			if (i > 0) {
				list.append(',');
			}
			list.append("0x").append(hex, i, i + 2);
		}
		return list.toString();
	}

	/**
	 * Control codes of a library device: code_first is the control type byte (one of the three the
	 * control screens know), code_second 60 function bytes (keys up to 59 read a pair), code_thrid
	 * the 4 mask bytes.
	 */
	static String[] controlCodes(String itemtype, String codenum) {
		String seed = itemtype + "/" + codenum;
		String[] types = { "04", "0a", "21" };
		int pick = Integer.parseInt(bytes(seed, 1), 16) % types.length;
		return new String[] { codeList(types[pick]), codeList(bytes(seed + "/second", 60)),
				codeList(bytes(seed + "/third", 4)) };
	}

	/** A learned IR code: 224 hex characters, the only length the control screens accept. */
	static String learnedCode(String hostid, int serial) {
		return bytes("study/" + hostid + "/" + serial, 112).toUpperCase();
	}

	/** Half-hour slots since midnight, the app's CharUtils.getHalfCount rule. */
	static int halfCount(Calendar now) {
		int count = now.get(Calendar.HOUR_OF_DAY) * 2;
		if (now.get(Calendar.MINUTE) > 30) {
			count++;
		}
		return count;
	}

	/** The time node of slot k, spelled the way MainActivity builds its chart keys. */
	static String timenode(int k) {
		if (k == 0) {
			return "00.0";
		} else if (k < 20) {
			return "0" + 0.5 * k;
		}
		return String.valueOf(0.5 * k);
	}

	/**
	 * A reading of slot k: "H" + humidity(3) + "%RH" + temperature(5, signed) + "L" + light(5) + "E",
	 * so humidity sits at chars 1-3, temperature at 7-11 and light from 13 to the one before the
	 * last, where MainActivity reads them.
	 */
	static String sensorValue(String hostid, Calendar day, int k) {
		int h = Integer.parseInt(md5(hostid + "/" + day.get(Calendar.YEAR) + "/" + day.get(Calendar.DAY_OF_YEAR))
				.substring(0, 4), 16);
		double phase = 2 * Math.PI * (k - 30) / 48.0;
		double temperature = 22 + 4 * Math.cos(phase) + (h % 5 - 2) * 0.5 + ((k * 7 + h) % 3) * 0.1;
		int humidity = (int) Math.round(50 - 12 * Math.cos(phase)) + h % 7;
		int light;
		if (k < 13 || k > 38) {
			light = 10 + (h + k * 13) % 40;
		} else {
			light = 150 + (int) Math.round(200 * Math.sin(Math.PI * (k - 13) / 25.0)) + (h + k) % 20;
		}
		return String.format(Locale.ROOT, "H%03d%%RH%+05.1fL%05dE", humidity, temperature, light);
	}

	/**
	 * Seconds from now to the next start of a linkage, read from its code (without the name):
	 * length(4) handler(2) start hour(2) start minute(2) stop hour(2) stop minute(2) day mask(2), all
	 * hex; mask bit 0 is Sunday up to bit 6 Saturday, 0x80 means once. -1 if the code is malformed.
	 */
	static long secondsUntilStart(String linkagecode, Calendar now) {
		int hour, minute, mask;
		try {
			hour = Integer.parseInt(linkagecode.substring(6, 8), 16);
			minute = Integer.parseInt(linkagecode.substring(8, 10), 16);
			mask = Integer.parseInt(linkagecode.substring(14, 16), 16);
		} catch (RuntimeException e) {
			return -1;
		}
		if (hour > 23 || minute > 59) {
			return -1;
		}
		Calendar start = (Calendar) now.clone();
		start.set(Calendar.HOUR_OF_DAY, hour);
		start.set(Calendar.MINUTE, minute);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		for (int day = 0; day < 8; day++) {
			int weekday = start.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			boolean everyDay = (mask & 0x7f) == 0;
			if (start.after(now) && (everyDay || (mask & (1 << weekday)) != 0)) {
				return (start.getTimeInMillis() - now.getTimeInMillis()) / 1000;
			}
			start.add(Calendar.DAY_OF_MONTH, 1);
		}
		return -1;
	}
}
