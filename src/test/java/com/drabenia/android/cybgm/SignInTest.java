/*
 * Signs users in through the login screen that settings open for a signed-out user, using the
 * inherited submit and confirm helpers and reading the result alert. The user ID chooses the
 * server's answer: "tester" succeeds, a wrong password fails, "abroad" is signed out again,
 * "otpuser" needs a seven-digit code, and "bfauser" and "abuseuser" are sent to verify pages.
 * Results are checked on the dialog, on the server's token map, and on the local account store and
 * preferences. Texts for library result codes are taken from AuthResultMapper rather than written
 * out.
 */
package com.drabenia.android.cybgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.drabenia.android.cybgm.layout.ShopTitleRow;
import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.oauth.AuthResultMapper;
import com.sollara.infra.auth.ui.activity.abuse.AbUseActivity;
import com.sollara.infra.auth.ui.activity.bfa.BFAActivity;
import com.sollara.infra.auth.ui.activity.otp.OTPActivity;
import com.sollara.infra.auth.ui.activity.webview.WebviewActivity;

import standin.StandInServer;

/** Sign-in: the login screen, its checks and errors, and the OTP, BFA and abuse steps. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

	/** The shop's recommendations ask for a sign-in; once signed in, they open. */
	@Test
	public void signsInFromTheShop() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_shop);
		CyBGMShopForm shop = next(main);
		waitFor(() -> shop.contentLayout != null && shop.contentLayout.getChildCount() > 0);
		// For a signed-out user the recommendations button starts the login screen.
		recommendations(shop).performClick();
		LoginActivity login = next(shop);

		AlertDialog done = submit(login, "tester", "pass1234");
		assertEquals("You are signed in.", shadowOf(done).getMessage().toString());
		confirm(done);
		assertTrue(login.isFinishing());
		// RESULT_OK tells the opener the sign-in succeeded; in the overseas test the opener gets
		// RESULT_CANCELED instead.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(server.tokens.containsValue("tester"));

		// Now that a user is signed in, the second press goes straight to the recommendation list.
		recommendations(shop).performClick();
		assertEquals(CyBGMShopRecomPopForm.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyIdShowsTheIdAlertAndSendsNothing() {
		LoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.login_cyworld_password)).setText("pass1234");
		// The count is taken before the click because the list of shown dialogs keeps every dialog
		// of the test.
		int dialogs = ShadowDialog.getShownDialogs().size();
		click(login, R.id.login_submit);
		assertEquals("Enter your ID.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The alert alone: no loading dialog, so no sign-in task started.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void wrongPasswordShowsTheLibrarysErrorText() {
		AlertDialog error = submit(loginScreen(), "tester", "wrong");
		// The expected text comes from AuthResultMapper for the same code, so the test follows the
		// library's wording.
		assertEquals(new AuthResultMapper().getMessage(902), shadowOf(error).getMessage().toString());
		assertFalse(AccountDataStore.isLoggedIn(RuntimeEnvironment.getApplication()));
	}

	/** A user outside Korea without a name check is signed out again, and the caller gets no OK. */
	@Test
	public void overseasUserIsDenied() {
		LoginActivity login = loginScreen();
		AlertDialog denied = submit(login, "abroad", "pass1234");
		assertEquals("Sign-in from outside Korea is not allowed.", shadowOf(denied).getMessage().toString());
		confirm(denied);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertFalse(AccountDataStore.isLoggedIn(login));
		assertFalse(server.tokens.containsValue("abroad"));
	}

	/** Signed in and out again: the next login screen shows the ID unless "save ID" was unchecked. */
	@Test
	public void savedIdIsFilledInOnTheNextLoginScreen() {
		confirm(submit(loginScreen(), "tester", "pass1234"));
		signOut();
		LoginActivity login = loginScreen();
		assertEquals("tester", text(login.getWindow().getDecorView(), R.id.login_cyworld_id));

		// Clicking the save-ID box unchecks it, so this sign-in's ID is not kept.
		click(login, R.id.login_saveid);
		confirm(submit(login, "young", "pass1234"));
		signOut();
		assertEquals("", text(loginScreen().getWindow().getDecorView(), R.id.login_cyworld_id));
	}

	@Test
	public void otpUserEntersASevenDigitCode() {
		LoginActivity login = loginScreen();
		// No result dialog is expected here; the server's answer starts the OTP screen, so the
		// test waits for a started activity.
		type(login, "otpuser", "pass1234");
		click(login, R.id.login_submit);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		OTPActivity otp = next(login);
		// The login screen finishes once it hands over to the OTP screen.
		assertTrue(login.isFinishing());

		((EditText) otp.findViewById(R.id.login_otp_input)).setText("123");
		click(otp, R.id.login_otp_btn);
		// Three digits are refused with an alert; the code must have seven digits.
		assertEquals("Enter the 7-digit U-OTP number.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) otp.findViewById(R.id.login_otp_input)).setText("1234567");
		click(otp, R.id.login_otp_btn);
		// The test waits until the newest alert is showing and says the user is signed in, because
		// the three-digit alert came before it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "You are signed in.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(server.tokens.containsValue("otpuser"));
		// The country code stored from the user's info is KR.
		assertEquals("KR", UserPrefs.getPref(otp, "countrycode", 0));
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(otp.isFinishing());

		Activity main = launchApp();
		click(main, R.id.btn_menu_setting);
		Activity settings = next(main);
		// Settings start no login screen, so the OTP sign-in has lasted.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals("otpuser", text(settings.getWindow().getDecorView(), R.id.txtview_setting_loginid));
	}

	/** A wrong password, then back: the player that asked for the sign-in closes. */
	@Test
	public void failedSignInClosesThePlayerThatAskedForIt() {
		CyBGMPlayerForm player = playerFromAlbum();
		// playerFromAlbum leaves a player that has started the login screen, which is the next
		// activity taken here.
		LoginActivity login = next(player);
		confirm(submit(login, "tester", "wrong"));
		login.onBackPressed();
		// returnResult hands the login screen's result back to the player, which then finishes.
		returnResult(player, login);
		assertTrue(player.isFinishing());
	}

	@Test
	public void bfaAndAbuseUsersReachTheirPages() {
		// Each expected URL is the one the server sends as oauth_token_secret for a user with a
		// state, built from HOST, the state and the ID; the redirect screen's web view loads it.
		assertEquals(StandInServer.HOST + "/member/verify?state=BFA_USER&id=bfauser",
				lastLoadedUrl(redirected("bfauser", 820, BFAActivity.class)));
		assertEquals(StandInServer.HOST + "/member/verify?state=ABUSE_USER&id=abuseuser",
				lastLoadedUrl(redirected("abuseuser", 830, AbUseActivity.class)));
	}

	@Test
	public void findIdFindPasswordAndJoinOpenTheWebView() {
		LoginActivity login = loginScreen();
		click(login, R.id.find_id_button);
		assertEquals("https://member.example/mcy/helpdesk/find.sk", lastLoadedUrl(next(login)));
		click(login, R.id.find_pw_button);
		// Only the part before the r_url value is compared.
		assertTrue(lastLoadedUrl(next(login)).startsWith("https://member.example/mcy/helpdesk/findPWForm.sk?r_url="));
		click(login, R.id.join_button);
		Activity join = next(login);
		assertTrue(join instanceof WebviewActivity);
		assertTrue(lastLoadedUrl(join).startsWith("https://member.example/mcy/Member/Regist/Join.sk?r_url="));
	}

	/** Signs the user in, expects the code's dialog, confirms it and returns the screen it opened. */
	private Activity redirected(String user, int code, Class<?> screen) {
		LoginActivity login = loginScreen();
		AlertDialog dialog = submit(login, user, "pass1234");
		// The dialog shows the code's library text; confirming it opens the screen taken next.
		assertEquals(new AuthResultMapper().getMessage(code), shadowOf(dialog).getMessage().toString());
		confirm(dialog);
		Activity opened = next(login);
		assertTrue(screen.isInstance(opened));
		return opened;
	}

	/** The login screen as the settings send a signed-out user there. */
	static LoginActivity loginScreen() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_setting);
		Activity settings = next(main);
		// Settings start the login screen only for a signed-out user, so callers must be signed
		// out first.
		return next(settings);
	}

	/** Logs out from the settings. */
	private static void signOut() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_setting);
		Activity settings = next(main);
		click(settings, R.id.btn_setting_logout);
		// The sign-out message's negative button closes it, and with it the settings screen, as
		// SettingsTest checks.
		latestDialog().findViewById(R.id.button_negative).performClick();
	}

	private static String lastLoadedUrl(Activity screen) {
		// Robolectric's web view shadow records the last URL passed to loadUrl.
		return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** The "more" button of the shop's second title row, the recommendations. */
	private static View recommendations(CyBGMShopForm shop) {
		ViewGroup content = shop.contentLayout;
		int titles = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			// Because of short-circuit evaluation, the count rises only on a title row, so the
			// second title row is the one returned; only direct children of the content layout are
			// looked at.
			if (content.getChildAt(i) instanceof ShopTitleRow && ++titles == 2) {
				return content.getChildAt(i).findViewById(R.id.btn_more);
			}
		}
		throw new AssertionError("no recommendations row");
	}
}
