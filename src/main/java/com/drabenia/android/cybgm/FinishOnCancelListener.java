/*
 * Finishes the settings form whenever the dialog it is attached to is cancelled, instead of being
 * answered with a button.
 */
package com.drabenia.android.cybgm;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final CyBGMSettingForm form;

	FinishOnCancelListener(CyBGMSettingForm form) {
		this.form = form;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		form.finish();
	}

}
