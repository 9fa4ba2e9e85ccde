package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.ButtonListener2;

final class MrBackKeyListener implements ButtonListener2 {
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
