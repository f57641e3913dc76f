package com.obnofen.swipelist.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper. The two methods are the app's two toast styles (white and dark text); both show
 * the text as a plain Toast for the given duration.
 */
public class NoBgToast {

	public static void showToastfff(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showToast333(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
