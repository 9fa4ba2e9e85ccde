/*
 * Static helpers with no state. The image helpers return null on any failure instead of throwing.
 * The dialog helpers build every MessageDialog through notice, which sets the shared title and
 * message, and then differ only in their buttons. A plain notice gets one confirm button. The
 * sign-in prompt gets yes and no, wired to OpenLoginListener.
 */
package com.drabenia.android.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.popup.MessageDialog;

/**
 * Helpers shared by the screens: cover images, the ticket expiry date, the list animation and the
 * adult and sign-in prompts of the shop rows.
 */
public class AppHelper {

	/** The format of the server's pexpire_date. */
	private static final String EXPIRE_DATE_FORMAT = "yyyy-MM-dd";

	public AppHelper() {
	}

	/**
	 * The folder where BitmapFileCache keeps downloaded covers.
	 */
	public static String getCachePath(Context context) {
		// The app's own cache directory; the system may delete its files when storage runs low, so
		// cached covers can vanish.
		return context.getCacheDir().getAbsolutePath();
	}

	/**
	 * Downloads an image; null when the URL can't be read or is not an image.
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			// Any failure, from a malformed URL to a network error, ends in the catch below and
			// returns null.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				// decodeStream reads the whole response and returns null for data it cannot decode
				// as an image.
				return BitmapFactory.decodeStream(in);
			} finally {
				// The connection is closed in every case, even when decoding throws.
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static BitmapDrawable downloadDrawable(String url) {
		Bitmap bitmap = downloadBitmap(url);
		// A failed download gives null rather than an empty drawable.
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/**
	 * Parses a pexpire_date. A date that can't be read counts as already passed.
	 */
	public static Date parseDate(String date) {
		try {
			// A new formatter on each call, because SimpleDateFormat must not be shared between
			// threads.
			return new SimpleDateFormat(EXPIRE_DATE_FORMAT).parse(date);
		} catch (ParseException e) {
			// Date(0) is time zero, earlier than any real expiry, so an unreadable date compares
			// as expired.
			return new Date(0);
		} catch (NullPointerException e) {
			// A null date lands here too, since the parser throws NullPointerException on null.
			return new Date(0);
		}
	}

	/**
	 * Rows fade in over 50 ms while sliding down from one row height above over 100 ms, each row
	 * starting half a set later than the one before.
	 */
	public static LayoutAnimationController createListAnimation() {
		AnimationSet set = new AnimationSet(true);
		// Alpha from 0.0 to 1.0 takes the row from fully transparent to opaque.
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		// The y offset goes from -1.0 to 0.0 of the view's own height, so each row slides down
		// into place.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		// The 0.5 delay is a fraction of the set's 100 ms length, so each row starts about 50 ms
		// after the one before; row 3 starts about 150 ms after row 0.
		return new LayoutAnimationController(set, 0.5f);
	}

	/**
	 * Tells a user who may not have an adult song why: without a real-name check the age is not
	 * known; with one, the user is not an adult.
	 */
	public static void showAdultAlert(Context context, boolean isAdult, String nameCheck) {
		// Example: nameCheck "Y" with isAdult false shows adult_only; isAdult true with nameCheck
		// "N" shows adult_name_check, as does any nameCheck other than "Y".
		showNotice(context, "Y".equals(nameCheck) && !isAdult ? R.string.adult_only : R.string.adult_name_check);
	}

	/**
	 * Asks a signed-out user to sign in first; "yes" opens the login screen.
	 */
	public static void showAdultLoginPrompt(Context context, boolean adultOnly) {
		// adultOnly picks the adult-specific message; otherwise the general sign-in prompt is
		// shown.
		MessageDialog dialog = notice(context, adultOnly ? R.string.adult_login_prompt : R.string.login_prompt);
		dialog.setButtonText(0, R.string.yes);
		dialog.setButtonText(-1, R.string.no);
		// The listener opens the login screen only for button 0; either button cancels the dialog.
		dialog.setListener(new OpenLoginListener(context));
		dialog.show();
	}

	private static void showNotice(Context context, int messageId) {
		MessageDialog dialog = notice(context, messageId);
		// Only the negative button, index -1, is labelled here.
		dialog.setButtonText(-1, R.string.confirm);
		dialog.show();
	}

	private static MessageDialog notice(Context context, int messageId) {
		MessageDialog dialog = new MessageDialog(context);
		// The shared title is set here, so every notice and prompt carries the same heading.
		dialog.setTitle(R.string.dialog_alert_common_title);
		dialog.setMessageFromResource(messageId);
		return dialog;
	}
}
