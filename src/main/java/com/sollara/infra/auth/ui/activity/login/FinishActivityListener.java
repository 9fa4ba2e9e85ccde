package com.sollara.infra.auth.ui.activity.login;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	final BaseLoginActivity activity;

    FinishActivityListener( BaseLoginActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
		activity.finish();
	}
}
