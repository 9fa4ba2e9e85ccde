/*
 * Alert button callback that finishes the MR form for any buttonId and always returns true.
 */
package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.AlertButtonListener;

final class MrBackKeyListener implements AlertButtonListener {
	final CyBGMMRForm mrForm;
	
	MrBackKeyListener(CyBGMMRForm mrForm) {
		this.mrForm = mrForm;
	}
	
	@Override
	public final boolean onButtonClick(int buttonId) {
		this.mrForm.finish();
		return true;
	}
}
