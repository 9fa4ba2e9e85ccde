package standin;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenia.android.cybgm.AppTest;

/**
 * The start: runs the stand-in server, launches CyBGM under Robolectric as the launcher does,
 * and prints what the first screen shows, notices included. Run it with
 * `mvn -B -q test -Dtest=Start` (surefire's default test names leave it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTest {

	@Test
	public void start() {
		Activity main = launchApp();
		waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty()
				&& !ShadowDialog.getShownDialogs().get(0).isShowing());
		System.out.println("CyBGM shows:");
		print(main.getWindow().getDecorView(), "  ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("and a dialog:");
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
	}

	/** The visible texts of a view tree, one a line. */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
