package com.belvenix.gesture;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.CloudServer;
import utils.UpdateInfoParser;

/**
 * Drives the app as the phone does: from the launcher, one started activity after another,
 * against the cloud stand-in that the system property "gesture.api" points it at.
 */
final class AppDriver {
	static final CloudServer CLOUD = startCloud();
	private static int toastsBeforeClick;
	private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<ActivityController<? extends Activity>>();

	private AppDriver() {
	}

	private static CloudServer startCloud() {
		try {
			CloudServer cloud = CloudServer.start(0);
			System.setProperty("gesture.api", cloud.nameSpace());
			// The gateway's setup socket: never its real address, only a stand-in on this machine.
			System.setProperty("gesture.gateway", "127.0.0.1");
			return cloud;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the manifest's launcher activity through the package manager's launch intent. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(launch);
	}

	/** Starts the activity that {@code from} asked for last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
		return (T) start(intent);
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		STARTED.add(controller);
		Activity activity = controller.setup().get();
		idle();
		return activity;
	}

	/**
	 * Ends a test: destroys the activities it started (their timers stop) and lets the replies
	 * still on their way reach them, so that nothing of it reaches the next test.
	 */
	static void end() throws Exception {
		for (int i = STARTED.size() - 1; i >= 0; i--) {
			try {
				STARTED.get(i).pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished or destroyed by the app itself
			}
		}
		STARTED.clear();
		toastsBeforeClick = 0;
		settle();
	}

	/** Runs the main looper until no more requests reach the stand-in and their replies have landed. */
	static void settle() throws Exception {
		int seen;
		do {
			seen = CLOUD.requests().size();
			for (int i = 0; i < 15; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(20);
			}
		} while (seen != CLOUD.requests().size());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper, its clock keeping pace with real time, until the condition holds:
	 * replies from the stand-in come back on other threads and post to it.
	 */
	static void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for {@code from} to start another activity, then starts it. */
	static <T extends Activity> T waitNext(final Activity from) throws Exception {
		until(from.getClass().getSimpleName() + " to start an activity", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from);
	}

	/** Waits until a toast shown since the last click reads as the string resource {@code id}. */
	static void untilToast(final int id) throws Exception {
		final String text = RuntimeEnvironment.getApplication().getString(id);
		until("toast \"" + text + "\"", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() > toastsBeforeClick
						&& text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static void click(View view) {
		toastsBeforeClick = ShadowToast.shownToastCount();
		view.performClick();
		idle();
	}

	static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	static void click(Dialog dialog, int id) {
		click(dialog.findViewById(id));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Login, once the guide of this version has been seen. */
	static Login toLogin() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("guideSign", Context.MODE_PRIVATE).edit()
				.putInt("guideVersion", UpdateInfoParser.getVersion(context, null)).commit();
		return next(launch());
	}

	/**
	 * Logs in from Login: FrameActivity logs in and fetches the linkages, then opens
	 * MainActivity, which is returned; or it shows why not and closes, and it is returned.
	 */
	static Activity logIn(Login login, String phone, String password) throws Exception {
		type(login, R.id.user_name, phone);
		type(login, R.id.user_password, password);
		click(login, R.id.login_btton);
		final Activity frame = next(login);
		until("the login to end", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return frame.isFinishing() || shadowOf(frame).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(frame).peekNextStartedActivity() != null ? next(frame) : frame;
	}

	/** An account of the stand-in, logged in from the app's start. */
	static MainActivity mainOf(String phone, String password) throws Exception {
		return (MainActivity) logIn(toLogin(), phone, password);
	}
}
