/*
 * Alert button callback that finishes the minihompy music form for any buttonId and always returns
 * true.
 */
package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.AlertButtonListener;

final class MinihompyBackKeyListener implements AlertButtonListener {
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
