/*
 * Dismisses the dialog and finishes the given activity on click. showLoginResult uses it when the
 * name check is "Y".
 */
package com.sollara.infra.auth.ui.activity.login;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitActivityListener implements DialogInterface.OnClickListener {
	final Activity activity;

    ExitActivityListener( Activity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
		activity.finish();
	}
}
