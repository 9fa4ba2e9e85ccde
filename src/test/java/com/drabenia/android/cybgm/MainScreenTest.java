/*
 * Checks the launcher screen's menu labels and the start-up notices, whose popups are found among
 * the shown dialogs once their load ends.
 */
package com.drabenia.android.cybgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.drabenia.android.cybgm.popup.MessagePopup;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

	@Test
	public void startOpensTheMenu() {
		Activity main = launchApp();
		// The launch intent resolves to CyBGM, the launcher screen.
		assertTrue(main instanceof CyBGM);
		assertEquals("Recent plays", text(main.getWindow().getDecorView(), R.id.btn_menu_recentplay));
		assertEquals("My Music", text(main.getWindow().getDecorView(), R.id.btn_menu_mymusic));
		assertEquals("Minihompy BGM", text(main.getWindow().getDecorView(), R.id.btn_menu_minihompy));
		assertEquals("BGM albums", text(main.getWindow().getDecorView(), R.id.btn_menu_album));
		assertEquals("MR", text(main.getWindow().getDecorView(), R.id.btn_menu_mr));
		assertEquals("BGM Shop", text(main.getWindow().getDecorView(), R.id.btn_menu_shop));
		assertEquals("Settings", text(main.getWindow().getDecorView(), R.id.btn_menu_setting));
	}

	/** Notices for this version show at start; one confirmed with "do not show again" stays away. */
	@Test
	public void noticesShowUntilConfirmedNotToShowAgain() {
		launchApp();
		List<MessagePopup> notices = shownNotices(2);
		assertEquals("A new version is coming soon.", text(notices.get(0).getWindow().getDecorView(), R.id.text_content));
		assertEquals("Welcome to CyBGM.", text(notices.get(1).getWindow().getDecorView(), R.id.text_content));

		((CheckBox) notices.get(1).findViewById(R.id.checkbtn_show_again)).setChecked(true);
		notices.get(1).findViewById(R.id.button_negative).performClick();
		notices.get(0).findViewById(R.id.button_negative).performClick();

		// Clears Robolectric's record of shown dialogs, so the second launch's popups are counted
		// on their own.
		ShadowDialog.reset();
		launchApp();
		// Only the notice that was left unticked comes back.
		notices = shownNotices(1);
		assertEquals("A new version is coming soon.", text(notices.get(0).getWindow().getDecorView(), R.id.text_content));
	}

	/** Waits for the notice load to end and returns the notice popups it showed, in order. */
	private static List<MessagePopup> shownNotices(int expected) {
		List<MessagePopup> notices = new ArrayList<MessagePopup>();
		waitFor(() -> {
			// Cleared on every poll, because the lambda runs again after each idle.
			notices.clear();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof MessagePopup && dialog.isShowing()) {
					notices.add((MessagePopup) dialog);
				}
			}
			// At least, so the wait ends as soon as enough popups show; the equality check after
			// it fails if more did.
			return notices.size() >= expected;
		});
		assertEquals(expected, notices.size());
		return notices;
	}
}
