/*
 * Static helpers for an Android app: converting between bytes and hex text, converting dp and sp
 * sizes to pixels, MD5 hashing, blending colours, and turning short hex codes into localized text.
 * The code-to-text helpers read a few characters as hex and choose a string resource by them, so
 * their output depends on the Context's resources and locale. None of the methods keeps any state.
 */
package et.song.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.belvenix.gesture.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Tools {

	private static final String HEXSTRING = "0123456789ABCDEF";

	/**
	 * bytes 转换成 hex string
	 *
	 * @param src bytes数组
	 * @return hex string
	 */
	public static String bytesToHexString(byte[] src) {
		// Writes each byte as two lowercase hex digits, adding a leading 0 when needed, so byte
		// 0x0A becomes "0a". Null or empty input gives null rather than an empty string.
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * hex string 转换成 bytes
	 *
	 * @param hexString hex string
	 * @return bytes
	 */
	public static byte[] hexStringToBytes(String hexString) {
		// Upper-cases the text, then takes two characters at a time, high nibble first: "1f"
		// becomes "1F", and 1<<4 | 15 gives 0x1F. Because length/2 rounds down, a trailing odd
		// character is ignored.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	private static byte charToByte(char c) {
		return (byte) HEXSTRING.indexOf(c);
	}
	


	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example, 11
	 * dp at density 1.5 gives 16.5 + 0.5, which truncates to 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
 
	/**
	 * md5
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
	    // Returns 32 lowercase hex characters. Bytes below 0x10 get a leading 0 so the length
	    // never shrinks.
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	 
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}


	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}


	/**
	 * Inverse of sp2px, using the same scaledDensity and rounding.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}


	/**
	 * Takes characters 2–3 of each 5-character group and joins them. For "0x1F,0x2A" (length 9)
	 * there are 9/5+1 = 2 groups, giving "1F" plus substring(7,9) "2A", so "1F2A".
	 */
	public static String hexStr2Bytes(String src) {
			String string="" ;
			if (src.length()<5) {
				string=string+src.substring(2, 4);
			} else {
				for (int i = 0; i < Math.floor(src.length() / 5) + 1; i++) {
					if (i == 0) {
						string = string + src.substring(2, 4);
					} else {
						string = string + src.substring(i*5+2, i *5+4);
					}
				}
			}
			return string;
		}
 
	/**
	 * 
	 * @param len  分段数
	 * @param index 当前位置
	 * @param startcolor  开始颜色
	 * @param stopcolor 结束颜色
	 * @return
	 */
	public static int getColorValue(int len,int index,String startcolor,String stopcolor){

			// Expects "#RRGGBB" colours and interpolates each channel linearly over len steps,
			// truncating toward zero. With len 4, index 2, from "#000000" to "#FF0000", red is
			// 255/4*2 = 127.5, which becomes 127. Each channel is logged at error level.
			String red1 = (String) startcolor.subSequence(1, 3);
			String gre1 = (String) startcolor.subSequence(3, 5);
			String blu1 = (String) startcolor.subSequence(5, 7);

			int red1int = Integer.parseInt(red1, 16);
			int gre1int = Integer.parseInt(gre1, 16);
			int blu1int = Integer.parseInt(blu1, 16);

			String red2 = (String) stopcolor.subSequence(1, 3);
			String gre2 = (String) stopcolor.subSequence(3, 5);
			String blu2 = (String) stopcolor.subSequence(5, 7);

			int red2int = Integer.parseInt(red2, 16);
			int gre2int = Integer.parseInt(gre2, 16);
			int blu2int = Integer.parseInt(blu2, 16);

			float redgap = red2int - red1int;

			float gregap = gre2int - gre1int;

			float blugap = blu2int - blu1int;

			float redstep = redgap / len;

			float grestep = gregap / len;

			float blustep = blugap / len;

			int resultred = (int) (red1int + index * redstep);

			int resultgre = (int) (gre1int + index * grestep);

			int resultblu = (int) (blu1int + index * blustep);
			Log.e("resultred", resultred + "");
			Log.e("resultgre", resultgre + "");
			Log.e("resultblu", resultblu + "");
			int color = Color.rgb(resultred, resultgre, resultblu);

			return color;
		}


	/**
	 * The datacode is a hex day mask in which bit 0 is Sunday and bit 6 is Saturday. The masks 7f
	 * (all seven bits), 3e (Monday to Friday), 41 (Saturday and Sunday) and 80 each map to a
	 * single dedicated string.
	 */
	public static String getDate(Context context,String datacode) {
	String data="";
		
		if ("7f".equals(datacode)) {
			data=context.getResources().getString(R.string.link_everyday);
		} else if("3e".equals(datacode)){
			data=context.getResources().getString(R.string.link_work);			
		} else if ("41".equals(datacode)) {
			data=context.getResources().getString(R.string.link_rest);			
		} else if ("80".equals(datacode)) {
			data=context.getResources().getString(R.string.link_only);			
		}else {
			// Appends one day string per set bit, from Sunday to Saturday. For "05", bits 0 and 2
			// are set, so the Sunday and Tuesday strings are appended in that order, after the "周"
			// prefix when the locale is Chinese.
			int value = Integer.parseInt(datacode, 16);
			if (isZh(context)) {
				data = "周";
			} 
				for (int i = 0; i < 7; i++) {
				if ((((1 << i) & value))!= 0) {
						switch (i) {
						case 0:
							data= data+context.getResources().getString(R.string.link_date_sun);
							break;
						case 1:
							data = data+context.getResources().getString(R.string.link_date_mon);
							break;
						case 2:
							data = data+context.getResources().getString(R.string.link_date_tue);
							break;
						case 3:
							data = data+context.getResources().getString(R.string.link_date_wed);
							break;
						case 4:
							data = data+context.getResources().getString(R.string.link_date_thu);
							break;
						case 5:
							data = data+context.getResources().getString(R.string.link_date_fri);
							break;
						case 6:
							data = data+context.getResources().getString(R.string.link_date_sat);
							break;
						default:
							break;
						}
					}
				}
		}
		// Removes one trailing "、" so the joined day names do not end with a separator.
		if (data.endsWith("、")) {
			data=data.substring(0, data.length()-1);
		}
		  return data;
	}

	public static  String getConditionStr(Context context,String str) {
			String condition = "";
			// Characters 0–1 choose the comparison and characters 2–5 are a hex threshold. For
			// "030032", type 03 with 0x32 = 50 produces the humidity string, "<50" and "%". Any
			// other type prefix returns an empty string.
			int conditionvalue = Integer.parseInt(str.substring(2, 6), 16);
			int i = -1;
			switch (str.substring(0, 2)) {
			case "00":
				i = 0;
				break;
			case "01":
				i = 1;
				break;
			case "02":
				i = 2;
				break;
			case "03":
				i = 3;
				break;
			case "04":
				i = 4;
				break;
			case "05":
				i = 5;
				break;
			default:
				break;
			}
	
			switch (i) {
			case 0:
				condition = context.getResources().getString(R.string.link_condition_tem)+ ">"+ conditionvalue + "℃";
				break;
			case 1:
				condition = context.getResources().getString(R.string.link_condition_tem)+ "<"+ conditionvalue + "℃";
				break;
			case 2:
				condition = context.getResources().getString(R.string.link_condition_hum) + ">"+ conditionvalue + "%";
				break;
			case 3:
				condition = context.getResources().getString(R.string.link_condition_hum) + "<"+ conditionvalue + "%";
				break;
			case 4:
				condition = context.getResources().getString(R.string.link_condition_light) + ">"+ conditionvalue;
				break;
			case 5:
				condition = context.getResources().getString(R.string.link_condition_light) + "<"+ conditionvalue;
				break;
			default:
				break;
			}
			return condition;
		}
	
	/**
	 * The value is parsed as hex even for code "02", where it is not shown, so it must still be
	 * valid hex. Value "1a" gives 26 for codes "00" and "01". Any other code returns "".
	 */
	public static String getString(Context context, String code, String value) {
			String result = "";
			int val = Integer.parseInt(value, 16);
			switch (code) {
			case "00":
				result = context.getResources().getString(R.string.link_cold_to) + val + "℃";
				break;
			case "01":
				result = context.getResources().getString(R.string.link_hot_to) + val + "℃";
				break;
			case "02":
				result = context.getResources().getString(R.string.link_dry);
				break;
			default:
				break;
			}

			return result;
		}
	
	/**
	 * 判断当前app语言
	 */
	private static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
	
	
}
