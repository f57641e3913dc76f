package utils;

import android.content.Context;

// Screen unit conversions used by the chart views.
public class CommonUtils {

	/**
	 * 根据手机的分辨率从 px 转成 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
