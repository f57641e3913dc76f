/*
 * Applies an asset font to every text view under a view, only when the device language is Chinese.
 * It collects all descendants recursively, then sets the typeface on each matching view.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewUtils {
	/**
	 * Shared across calls and reloaded from the assets on every setAllTypeFace.
	 */
	protected static Typeface type; // 字体

	public static void setAllTypeFace(Context content, View targetView) {
		if (isZh(content)) {
			// createFromAsset throws if yuyuan.ttf is missing from the app assets.
			type = Typeface.createFromAsset(content.getAssets(), "yuyuan.ttf");
			List<View> views = getAllChildViews(targetView);
			int views_size = views.size();
			for (int i = 0; i < views_size; i++) {
				View view = views.get(i);
				if (view instanceof TextView) {
					((TextView) view).setTypeface(type);
				} else if (view instanceof Button) {
					((Button) view).setTypeface(type);
				} else if (view instanceof EditText) {
					((EditText) view).setTypeface(type);
				}
			}
		}
	}

	public static List<View> getAllChildViews(View targetView) {
		List<View> views = getAllChildViewsByView(targetView);
		return views;
	}

	private static List<View> getAllChildViewsByView(View view) {
		List<View> allchildren = new ArrayList<View>();
		// Depth-first pre-order: each child is followed by its own descendants. The starting view
		// is not included, and a view that is not a group yields an empty list.
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				allchildren.addAll(getAllChildViewsByView(viewchild));
			}
		}
		return allchildren;
	}

	public static boolean isZh(Context content) {
		Locale locale = content.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Matches any language code ending in "zh", such as "zh" itself.
		if (language.endsWith("zh"))
			return true;
		else
			return false;

	}
}
