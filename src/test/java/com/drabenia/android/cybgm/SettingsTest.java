/*
 * Tests the settings screen reached from the main menu, always after signing "tester" in through
 * the real login screen and waiting for the ticket task. Assertions read the screen's fields, the
 * dialogs it shows and the activities it starts, and after logout they also check the server's
 * token map and the local account store. The version test changes the installed versionCode
 * between two checks through Robolectric's package-manager shadow, so the same screen gives both
 * answers.
 */
package com.drabenia.android.cybgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.drabenia.android.cybgm.popup.HtmlPopup;
import com.drabenia.android.cybgm.popup.MessageDialog;
import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.data.AccountDataStore;


/** Settings from CyBGM's menu: the signed-in ID, the ticket, the version check and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

	@Test
	public void showsTheSignedInIdAndNoTicket() {
		CyBGMSettingForm settings = signedInSettings();
		assertEquals("tester", text(settings.getWindow().getDecorView(), R.id.txtview_setting_loginid));
		// No ticket was recorded for tester in this test, so the panel is hidden rather than shown
		// empty.
		assertEquals(View.GONE, settings.ticketInfoPanel.getVisibility());
	}

	@Test
	public void showsARecordedTicket() throws Exception {
		// Recorded before signedInSettings so that the screen's ticket task finds it; type 2 shows
		// as "MR ticket" and expire=2099-12-31 shows as "~2099-12-31 until".
		record("/test/ticket?user=tester&type=2&expire=2099-12-31");
		CyBGMSettingForm settings = signedInSettings();
		assertEquals(View.VISIBLE, settings.ticketInfoPanel.getVisibility());
		assertEquals("MR ticket", settings.ticketTitleView.getText().toString());
		assertEquals("~2099-12-31 until", settings.ticketPeriodView.getText().toString());
	}

	/** Version 1 is older than the stand-in's 2: update, which goes to the market; version 2 is the latest. */
	@Test
	public void versionCheckShowsTheUpdateOrNoUpdateDialog() {
		CyBGMSettingForm settings = signedInSettings();
		Dialog update = checkVersion(settings);
		assertEquals("A newer version is available. Update now?", text(update.getWindow().getDecorView(), R.id.text_content));
		// On this dialog the negative button accepts the update, as the market intent started next
		// shows.
		update.findViewById(R.id.button_negative).performClick();
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals("market://details?id=com.drabenia.android.cybgm", market.getDataString());

		// Raising the installed versionCode to 2 makes the next check find no newer version, so
		// the second dialog is the latest-version one.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
		Dialog latest = checkVersion(settings);
		assertEquals("You have the latest version.", text(latest.getWindow().getDecorView(), R.id.text_content));
	}

	@Test
	public void logoutSignsOutAndTheNextScreenAsksToSignIn() {
		CyBGMSettingForm settings = signedInSettings();
		click(settings, R.id.btn_setting_logout);
		Dialog bye = latestDialog();
		assertTrue(bye instanceof MessageDialog);
		assertEquals("You are signed out.", text(bye.getWindow().getDecorView(), R.id.text_content));
		// Closing the sign-out message finishes the settings screen; by then logout has cleared
		// both the server token and the local account.
		bye.findViewById(R.id.button_negative).performClick();
		assertTrue(settings.isFinishing());
		assertFalse(server.tokens.containsValue("tester"));
		assertFalse(AccountDataStore.isLoggedIn(settings));

		// A fresh main screen shows what a signed-out user meets now: settings hand over to
		// LoginActivity at once.
		Activity main = launchApp();
		click(main, R.id.btn_menu_setting);
		Activity again = next(main);
		assertTrue(next(again) instanceof LoginActivity);
	}

	/** Signs "tester" in where the settings send a signed-out user, then opens the settings again. */
	private static CyBGMSettingForm signedInSettings() {
		confirm(submit(SignInTest.loginScreen(), "tester", "pass1234"));
		Activity main = launchApp();
		click(main, R.id.btn_menu_setting);
		CyBGMSettingForm settings = next(main);
		// The ticket task stores the ticket type it read before it fills the panel.
		waitFor(() -> !"".equals(UserPrefs.getPref(settings, "tickettype", 0)));
		return settings;
	}

	private static Dialog checkVersion(CyBGMSettingForm settings) {
		click(settings, R.id.btn_check_version);
		// The answer comes later, so the helper polls until the newest dialog is a showing
		// HtmlPopup before it returns that dialog.
		waitFor(() -> latestDialog() instanceof HtmlPopup && latestDialog().isShowing());
		return latestDialog();
	}
}
