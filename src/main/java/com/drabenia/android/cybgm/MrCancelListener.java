/*
 * Dialog cancel callback that finishes the MR form, so cancelling its dialog also closes the
 * screen.
 */
package com.drabenia.android.cybgm;

import android.content.DialogInterface;

final class MrCancelListener implements DialogInterface.OnCancelListener {
	final CyBGMMRForm mrForm;
	
	MrCancelListener(CyBGMMRForm mrForm) {
		this.mrForm = mrForm;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.mrForm.finish();
	}
}
