/*
 * Finishes the settings form when the dialog's first button (BUTTON1) is pressed; any other button
 * leaves the form open.
 */
package com.drabenia.android.cybgm;

import android.content.DialogInterface;

import com.drabenia.android.cybgm.popup.AlertButtonListener;

final class FinishOnConfirmListener implements AlertButtonListener {
	final CyBGMSettingForm form;

	FinishOnConfirmListener(CyBGMSettingForm form) {
		this.form = form;
	}

	@Override
	public final boolean onButtonClick(int which) {
		if (which == DialogInterface.BUTTON1)
			form.finish();
		// Returns false for every button, as the other button listeners in this package do.
		return false;
	}

}
