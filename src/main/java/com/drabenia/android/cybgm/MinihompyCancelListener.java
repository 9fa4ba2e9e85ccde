/*
 * Dialog cancel callback that finishes the minihompy music form, so cancelling its dialog also
 * leaves the screen.
 */
package com.drabenia.android.cybgm;

import android.content.DialogInterface;

final class MinihompyCancelListener implements DialogInterface.OnCancelListener {
	final CyBGMMinihompyMusicForm musicForm;
	
	MinihompyCancelListener(CyBGMMinihompyMusicForm musicForm) {
		this.musicForm = musicForm;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.musicForm.finish();
	}
}
