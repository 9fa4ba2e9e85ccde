/*
 * Dismisses the dialog and finishes the given activity on click. showLoginResult attaches it when
 * the stored country code is "KR".
 */
package com.sollara.infra.auth.ui.activity.login;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	final Activity activity;

    FinishActivityListener( Activity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
		activity.finish();
	}
}
