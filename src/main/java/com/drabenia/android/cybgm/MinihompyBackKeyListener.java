package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.ButtonListener2;

final class MinihompyBackKeyListener implements ButtonListener2 {
	final CyBGMMinihompyMusicForm musicForm;
	
	MinihompyBackKeyListener(CyBGMMinihompyMusicForm musicForm) {
		this.musicForm = musicForm;
	}
	
	@Override
	public final boolean onButtonClick(int buttonId) {
		this.musicForm.finish();
		return true;
	}
}
