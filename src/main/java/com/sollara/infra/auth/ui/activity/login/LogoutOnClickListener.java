/*
 * On click, clears the auth session and the stored user data, sets the activity result to
 * cancelled and dismisses the dialog. The activity itself stays open.
 */
package com.sollara.infra.auth.ui.activity.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.ui.util.AuthHelper;

final class LogoutOnClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

    LogoutOnClickListener( Activity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		AuthHelper.clearSession( activity );
		activity.setResult( Activity.RESULT_CANCELED );
		UserPrefs.clearUserData(activity);
		dialog.dismiss();
	}
}
