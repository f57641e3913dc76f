/*
 * Overlays full-screen guide images on an activity by adding an ImageView to the FrameLayout
 * parent of a chosen view; a tap removes the image and shows the next. The sequence state lives in
 * static fields shared by every call, so fillGuideDatas must run before setGuidImage(int,
 * boolean), and only one sequence can be in progress at once. With marking on, SharedPreferences
 * remember each image per activity class, so it shows only once. The four-argument setGuidImage
 * shows a single image without the shared state and passes the tap to a listener. On API 19 and up
 * the status bar is tinted black while an image shows and transparent afterwards.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.belvenix.gesture.listener.IGuideClickListener;

import et.song.tool.Tools;

public class GuideTools {

	private static int viewId;
	private static View view;
	private static ViewParent viewParent;
	private static FrameLayout frameLayout;
	private static ImageView guideImage;
	/**
	 * Name of the preferences file and also a key part: each key is the activity class name, this
	 * suffix and the image resource id.
	 */
	private static String preferenceName = "_firstLogin";
	private static String key;
	private static Activity activity;
	private static int[] imageIds;
	/**
	 * Index of the next image in imageIds; it is advanced when an image is added.
	 */
	private static int currentIndex = 0;
	private static boolean isShowing = false;
	/**
	 * Cached tint manager, rebuilt only when a different activity is passed.
	 */
	private static SystemBarTintManager tintManager;
	private static Activity tintActivity;

	/** 初始化引导页数据 */
	public static void fillGuideDatas(Activity act, int vid, boolean isMark,
	                                  int[] imgids) {
		// A null or empty id array leaves all state untouched and shows nothing.
		if (imgids != null && imgids.length > 0) {
			activity = act;
			viewId = vid;
			imageIds = imgids;
			// Only a target view whose parent is a FrameLayout can receive the overlay.
			view = activity.getWindow().getDecorView().findViewById(viewId);
			key = activity.getClass().getName() + preferenceName;
			viewParent = view.getParent();
			currentIndex = 0;
			setGuidImage(imageIds[currentIndex], isMark);
		}
	}


	public static void fillGuideDatas(Activity act, int vid, int[] imgids) {
		if (imgids != null && imgids.length > 0) {
			activity = act;
			viewId = vid;
			imageIds = imgids;
			view = activity.getWindow().getDecorView().findViewById(viewId);
			key = activity.getClass().getName() + preferenceName;
			viewParent = view.getParent();
			currentIndex = 0;
			setGuidImage(imageIds[currentIndex], true);
		}
	}

	/**
	 * 结束引导
	 */
	public static void finishGuide() {
		if (frameLayout != null) {
			// The status-bar tint is cleared only if an image was up, on API 19 and above.
			if (isShowing && Build.VERSION.SDK_INT >= 19) {
				setStatusBarTintEnabled("#00000000", activity);
			}
			frameLayout.removeView(guideImage);
		}
		isShowing = false;
	}

	public static void setGuidImage(int imgid, final boolean isMark) {
		SharedPreferences preferences = activity.getSharedPreferences(
				preferenceName, Context.MODE_PRIVATE);
		final Editor editor = preferences.edit();
		// Only the presence of the key is checked, not its stored value: an image already recorded
		// is skipped, and a new one is recorded before it is shown.
		if (isMark) {
			if (preferences.contains(key + imgid)) {
				return;
			}
			editor.putBoolean(key + imgid, true);
			editor.commit();
		}
		isShowing = viewParent instanceof FrameLayout;
		// Every image has been shown, so nothing more is added.
		if (currentIndex == imageIds.length) {

			return;
		}
		final int imageId = imgid;
		if (viewParent instanceof FrameLayout) {
			frameLayout = ((FrameLayout) viewParent);
			guideImage = new ImageView(activity.getApplication());
			FrameLayout.LayoutParams lp;
			if (Build.VERSION.SDK_INT >= 19) {
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// Pushes the image 25dp down, below the status bar, which is tinted black.
				lp.setMargins(0, Tools.dip2px(activity, 25), 0, 0);
				setStatusBarTintEnabled("#000000", activity);
			} else {
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			// Advanced before any tap, so the click handler reads the next index: with two ids the
			// first tap shows the second image, and the second tap resets to 0.
			currentIndex++;
			guideImage.setLayoutParams(lp);
			guideImage.setScaleType(ScaleType.FIT_XY);
			guideImage.setImageResource(imageId);
			guideImage.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
			guideImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					setStatusBarTintEnabled("#00000000", activity);
					if (isMark) {
						editor.putBoolean(key + imageId, false);
						editor.commit();
					}
					frameLayout.removeView(guideImage);
					if (currentIndex < imageIds.length) {
						setGuidImage(imageIds[currentIndex], isMark);
					} else {
						currentIndex = 0;
						isShowing = false;
					}
				}
			});
			frameLayout.addView(guideImage);
		}
	}

	/**
	 * Uses only local values and never touches the shared fields or preferences; listener may be
	 * null.
	 */
	public static void setGuidImage(final Activity act, int vid, int imgid,
	                                final IGuideClickListener listener) {
		String key = act.getClass().getName() + preferenceName;
		View view = act.getWindow().getDecorView().findViewById(vid);
		ViewParent viewParent = view.getParent();
		if (viewParent instanceof FrameLayout) {
			final FrameLayout frameLayout = ((FrameLayout) viewParent);
			final ImageView guideImage = new ImageView(act.getApplication());
			FrameLayout.LayoutParams lp;
			if (Build.VERSION.SDK_INT >= 19) {
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				lp.setMargins(0, Tools.dip2px(act, 25), 0, 0);
				setStatusBarTintEnabled("#000000", act);
			} else {
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			guideImage.setLayoutParams(lp);
			guideImage.setScaleType(ScaleType.FIT_XY);
			guideImage.setImageResource(imgid);
			guideImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					setStatusBarTintEnabled("#00000000", act);
					frameLayout.removeView(guideImage);
					if (listener != null) {
						listener.OnGuideClickListener();
					}

				}
			});
			frameLayout.addView(guideImage);
		}
	}

	public static void setStatusBarTintEnabled(String ystr, Activity act) {
		// 创建状态栏的管理实例
		if (tintManager == null || tintActivity != act) {
			tintManager = new SystemBarTintManager(act);
			tintActivity = act;
		}
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setTintColor(Color.parseColor(ystr));

	}

	public static boolean getState() {
		return isShowing;
	}

}
