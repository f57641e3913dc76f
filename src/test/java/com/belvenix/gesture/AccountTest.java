/*
 * Account scenarios run under Robolectric, each starting from the app's start and driven through
 * AppDriver's static helpers: click and type act on views, next and waitNext hand back the screen
 * reached from an activity, and until and untilToast wait for a condition. CLOUD is static and
 * shared by all tests, so it is emptied before each test, and AppDriver.end runs after each.
 * Assertions check both the screens reached and the state CLOUD recorded: users, accounts, SMS
 * codes and requests.
 */
package com.belvenix.gesture;

import static com.belvenix.gesture.AppDriver.CLOUD;
import static com.belvenix.gesture.AppDriver.click;
import static com.belvenix.gesture.AppDriver.dialog;
import static com.belvenix.gesture.AppDriver.finished;
import static com.belvenix.gesture.AppDriver.logIn;
import static com.belvenix.gesture.AppDriver.mainOf;
import static com.belvenix.gesture.AppDriver.next;
import static com.belvenix.gesture.AppDriver.text;
import static com.belvenix.gesture.AppDriver.toLogin;
import static com.belvenix.gesture.AppDriver.type;
import static com.belvenix.gesture.AppDriver.until;
import static com.belvenix.gesture.AppDriver.untilToast;
import static com.belvenix.gesture.AppDriver.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import et.song.tool.Tools;

import stub.CloudServer;

/** The account jobs, each from the app's start against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private static final String PHONE = "13800138000";

	@Before
	public void emptyCloud() {
		CLOUD.reset();
	}

	@After
	public void end() throws Exception {
		AppDriver.end();
	}

	/**
	 * Opens one entry of the main screen's menu and returns the activity it leads to.
	 */
	private static Activity menu(MainActivity main, int id) throws Exception {
		click(main, id);
		return next(main);
	}

	@Test
	public void registerAPhoneThenLogInWithIt() throws Exception {
		// The number is registered first, so the first attempt must end in the phonehave toast,
		// and the same register screen is then reused with a free number.
		CLOUD.addUser(PHONE, "taken1");
		Login login = toLogin();
		click(login, R.id.register_btton);
		Activity register = next(login);
		type(register, R.id.phone, PHONE);
		type(register, R.id.password, "secret1");
		click(register, R.id.register_btn);
		untilToast(R.string.phonehave);

		type(register, R.id.phone, "17700177000");
		click(register, R.id.register_btn);
		Login again = waitNext(register);
		assertTrue(logIn(again, "17700177000", "secret1") instanceof MainActivity);
	}

	@Test
	public void logInRefusesAWrongPasswordAndRemembersTheRightOne() throws Exception {
		CLOUD.addUser(PHONE, "secret1");
		Login login = toLogin();
		// A refused log-in lands on FrameActivity instead of MainActivity, and the error toast
		// confirms the cause.
		Activity frame = logIn(login, PHONE, "wrong1");
		assertTrue(frame instanceof FrameActivity);
		untilToast(R.string.fa_pwderror);

		// The remember box is ticked before the right log-in, and the wait for this Login to
		// finish lets the account be stored before a fresh Login is opened.
		click(login, R.id.btn_check);
		assertTrue(logIn(login, PHONE, "secret1") instanceof MainActivity);
		until("Login to store the account", finished(login));

		Login next = toLogin();
		assertEquals(PHONE, text(next, R.id.user_name));
		// The password field shows ten asterisks instead of the password, and the test expects
		// that masked text to log in too.
		assertEquals("**********", text(next, R.id.user_password));
		assertTrue(logIn(next, PHONE, "**********") instanceof MainActivity);
	}

	@Test
	public void aCodeSentByFindPasswordLogsIn() throws Exception {
		CLOUD.addUser(PHONE, "forgotten");
		Login login = toLogin();
		click(login, R.id.forget_pass);
		final Activity find = next(login);
		// An unknown number gets the fp_0x002 toast and leaves the button enabled, so the
		// registered number can be sent right after.
		type(find, R.id.find_phone, "13900139000");
		click(find, R.id.checkbutton);
		untilToast(R.string.fp_0x002);
		assertTrue(find.findViewById(R.id.checkbutton).isEnabled());
		type(find, R.id.find_phone, PHONE);
		click(find, R.id.checkbutton);
		untilToast(R.string.fp_0x001);

		// CLOUD records the code it sent by SMS, and that code is typed back. Success passes
		// through a FrameActivity before MainActivity.
		type(find, R.id.checkcode, CLOUD.lastSmsCode(PHONE));
		click(find, R.id.find_button);
		Activity frame = next(find);
		assertTrue(waitNext(frame) instanceof MainActivity);
	}

	@Test
	public void editedProfileShows() throws Exception {
		CloudServer.User user = CLOUD.addUser(PHONE, "secret1");
		MainActivity main = mainOf(PHONE, "secret1");
		final Activity profile = menu(main, R.id.user_message_layout);
		// Focusing the name field shows the save option, and this is checked before any typing.
		profile.findViewById(R.id.edittext_name).requestFocus();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.optionsave).getVisibility());
		type(profile, R.id.edittext_name, "Ann");
		type(profile, R.id.edittext_address, "1 Main St");
		type(profile, R.id.edittext_sign, "Hello");
		type(profile, R.id.edittext_email, "ann@example.com");
		click(profile, R.id.savemess);
		until("the profile to be saved", finished(profile));
		assertEquals("Ann", user.nickname);

		// Reopened from the main screen, so the values are read back again. The name shows in
		// nicknametext.
		Activity again = menu(main, R.id.user_message_layout);
		assertEquals("Ann", text(again, R.id.nicknametext));
		assertEquals("1 Main St", text(again, R.id.edittext_address));
		assertEquals("Hello", text(again, R.id.edittext_sign));
		assertEquals("ann@example.com", text(again, R.id.edittext_email));
	}

	@Test
	public void changedPasswordReplacesTheOldOne() throws Exception {
		CloudServer.User user = CLOUD.addUser(PHONE, "secret1");
		MainActivity main = mainOf(PHONE, "secret1");
		Activity safety = menu(main, R.id.safety_layout);
		click(safety, R.id.parentPwd);
		// The dialog asks for the current password before the set-password screen opens.
		type(dialog(), R.id.editpassword, "secret1");
		click(dialog(), R.id.editpassok);
		Activity setPass = waitNext(safety);
		type(setPass, R.id.editnewpassword, "secret2");
		type(setPass, R.id.editaginpass, "secret2");
		click(setPass, R.id.setpassbtn);
		Login login = waitNext(setPass);

		// After the change the old password is refused (FrameActivity) and the new one accepted.
		assertTrue(logIn(login, PHONE, "secret1") instanceof FrameActivity);
		assertTrue(logIn(login, PHONE, "secret2") instanceof MainActivity);
	}

	@Test
	public void subAccountIsAddedGivenANewPasswordAndDeleted() throws Exception {
		CLOUD.addUser(PHONE, "secret1");
		Activity list = subAccounts(mainOf(PHONE, "secret1"));
		click(list, R.id.subAccoubtAdd);
		Activity add = next(list);
		type(add, R.id.nickname, "kid");
		type(add, R.id.newpass, "kidpass1");
		type(add, R.id.aginpass, "kidpass1");
		click(add, R.id.addsubbtn);
		// The new row only becomes visible once added, and its first child TextView holds the
		// nickname.
		until("the sub-account's row", shown(list, R.id.subAccount01));
		assertEquals("kid", ((TextView) ((ViewGroup) list.findViewById(R.id.subAccount01)).getChildAt(0)).getText());

		click(list, R.id.subAccount01);
		Activity sub = next(list);
		click(sub, R.id.subpasslayout);
		type(dialog(), R.id.editpassword, "kidpass1");
		click(dialog(), R.id.editpassok);
		Activity setPass = waitNext(sub);
		type(setPass, R.id.editnewpassword, "kidpass2");
		type(setPass, R.id.editaginpass, "kidpass2");
		click(setPass, R.id.setpassbtn);
		Login login = waitNext(setPass);
		// CLOUD keeps the MD5 of the password, so the expected value is hashed with Tools.md5.
		assertEquals(Tools.md5("kidpass2"), CLOUD.account("kid").password);

		list = subAccounts((MainActivity) logIn(login, PHONE, "secret1"));
		click(list, R.id.subAccount01);
		sub = next(list);
		click(sub, R.id.deletesub);
		// Deleting needs the confirming dialog's OK. The account is checked as gone only after the
		// screen closes.
		click(dialog(), R.id.ok);
		until("the sub-account to go", finished(sub));
		assertNull(CLOUD.account("kid"));
	}

	/**
	 * Reaches the sub-account list through the safety screen.
	 */
	private static Activity subAccounts(MainActivity main) throws Exception {
		Activity safety = menu(main, R.id.safety_layout);
		click(safety, R.id.subInfo);
		return next(safety);
	}

	@Test
	public void feedbackIsSentOnlyWithText() throws Exception {
		CloudServer.User user = CLOUD.addUser(PHONE, "secret1");
		MainActivity main = mainOf(PHONE, "secret1");
		final Activity feedback = menu(main, R.id.feedback_layout);
		// Counts feedback requests first: with an email but no text, pressing submit must leave
		// the count unchanged.
		long sent = CLOUD.requests().stream().filter(r -> r.path.equals("submitfeedback")).count();
		type(feedback, R.id.email, "ann@example.com");
		click(feedback, R.id.submitbtn);
		assertEquals(sent, CLOUD.requests().stream().filter(r -> r.path.equals("submitfeedback")).count());

		type(feedback, R.id.feedbackedit, "Works well");
		click(feedback, R.id.submitbtn);
		untilToast(R.string.feedbacksuccess);
		// The last feedback request is taken by reducing to the final element, and it must carry
		// the typed email.
		assertEquals("ann@example.com", CLOUD.requests().stream().filter(r -> r.path.equals("submitfeedback"))
				.reduce((first, last) -> last).get().data.optString("email"));
	}

	@Test
	public void aboutChecksForAnUpdate() throws Exception {
		CloudServer.User user = CLOUD.addUser(PHONE, "secret1");
		MainActivity main = mainOf(PHONE, "secret1");
		Activity about = menu(main, R.id.about_us_layout);
		click(about, R.id.softUpdate);
		untilToast(R.string.current_isnew);

		// A higher app version in CLOUD makes the same button produce an update dialog with an OK
		// button instead of the up-to-date toast.
		CLOUD.appVersion = 2;
		click(about, R.id.softUpdate);
		until("the update offer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog offer = dialog();
				return offer != null && offer.isShowing() && offer.findViewById(R.id.ok) != null;
			}
		});
		CLOUD.appVersion = 1;

		click(about, R.id.connectuslayout);
		assertTrue(next(about) instanceof ConnectUs);
		Activity productions = menu(main, R.id.productions_layout);
		click(productions, R.id.productions_buy);
		assertTrue(next(productions) instanceof ProductInfos);
		click(productions, R.id.introductions);
		assertTrue(next(productions) instanceof Instructions);
	}

	@Test
	public void anExpiredSessionGoesBackToLogin() throws Exception {
		CloudServer.User user = CLOUD.addUser(PHONE, "secret1");
		MainActivity main = mainOf(PHONE, "secret1");
		Activity feedback = menu(main, R.id.feedback_layout);
		// Expiring the session before submitting makes the request fail, and the test expects a
		// dialog with a title that leads back to Login.
		CLOUD.expireSession(user);
		type(feedback, R.id.email, "ann@example.com");
		type(feedback, R.id.feedbackedit, "Still there?");
		click(feedback, R.id.submitbtn);
		until("the log-in-again dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.dialog_title) != null;
			}
		});
		AppDriver.settle(); // as in MainScreenTest: a second refused reply lands before OK
		click(dialog(), R.id.ok);
		assertTrue(next(feedback) instanceof Login);
	}

	/**
	 * Waits for a view to be visible. findViewById must find the id, or the check throws.
	 */
	private static Callable<Boolean> shown(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}
}
