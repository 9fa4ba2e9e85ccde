/*
 * Dialog button listener for the sign-in prompt that starts LoginActivity from the context it was
 * given, acting only on the positive button.
 */
package com.drabenia.android.utils;

import android.content.Context;
import android.content.Intent;

import com.drabenia.android.cybgm.LoginActivity;
import com.drabenia.android.cybgm.popup.AlertButtonListener;

/**
 * The "yes" button of the sign-in prompt: opens the login screen.
 */
final class OpenLoginListener implements AlertButtonListener {
	final Context context;

	OpenLoginListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onButtonClick(int which) {
		if (which == 0) {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
		// Returning false cancels the dialog after either button, so it never stays open.
		return false;
	}
}
