package com.sollara.infra.auth.ui.activity.login;

import android.content.DialogInterface;

import com.drabenia.android.userdata.UserPrefs;
import com.sollara.infra.auth.ui.util.AuthHelper;

final class LogoutOnClickListener implements DialogInterface.OnClickListener {
	final BaseLoginActivity activity;

    LogoutOnClickListener( BaseLoginActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		AuthHelper.clearSession( activity.context );
		activity.setResult( 0 );
		UserPrefs.clearUserData(activity.context);
		dialog.dismiss();
	}
}
