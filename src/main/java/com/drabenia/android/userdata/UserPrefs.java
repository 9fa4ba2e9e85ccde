/*
 * Wraps one private SharedPreferences file, opened again on every call, for reading, writing and
 * clearing values. Single values go through getPref and the save methods. A whole UserInfo is
 * written through one editor and one commit, and clearUserData removes the same key set.
 */
package com.drabenia.android.userdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and user values, in one preferences file.
 */
public final class UserPrefs {

	/**
	 * Every method opens this same file in private mode, so the values are shared across the app
	 * and not with other apps.
	 */
	private static final String PREFS_NAME = "CYBGM_USERDATA";

	/** The keys that saveUserData writes and clearUserData removes. */
	private static final String[] USER_KEYS = { "tickettype", "ticketperiod", "serverTime", "ticketusing",
			"isadult", "namecheck", "countrycode" };

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Reads a value by type: 0 a String (default ""), 2 a Boolean (default false).
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getPref(Context context, String key, int type) {
		// Any type other than 2, not just 0, reads a String; the caller's T must match, or the
		// cast fails where the value is used.
		if (type == 2) {
			return (T) Boolean.valueOf(prefs(context).getBoolean(key, false));
		}
		return (T) prefs(context).getString(key, "");
	}

	public static void saveStringPref(Context context, String key, String value) {
		// commit writes synchronously before returning; its success result is not checked.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void saveBooleanPref(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void saveUserData(Context context, UserInfo info) {
		SharedPreferences.Editor editor = prefs(context).edit();
		putIfSet(editor, "tickettype", info.ticketType);
		putIfSet(editor, "ticketperiod", info.ticketPeriod);
		putIfSet(editor, "serverTime", info.serverTime);
		if (info.ticketUsing) {
			editor.putBoolean("ticketusing", true);
		}
		// isadult is written even when false, unlike ticketusing above.
		editor.putBoolean("isadult", info.adult);
		putIfSet(editor, "namecheck", info.nameCheck);
		putIfSet(editor, "countrycode", info.countryCode);
		editor.commit();
	}

	private static void putIfSet(SharedPreferences.Editor editor, String key, String value) {
		if (value != null) {
			editor.putString(key, value);
		}
	}

	public static void clearUserData(Context context) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// Only USER_KEYS are removed; other keys stored through saveStringPref or saveBooleanPref
		// stay.
		for (String key : USER_KEYS) {
			editor.remove(key);
		}
		// One commit for all removals, so they are applied together.
		editor.commit();
	}
}
