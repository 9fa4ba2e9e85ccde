/*
 * Runnable that opens a LyricsDialog for form.currentSong and keeps at most one dialog in
 * form.lyricsDialog.
 */
package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.LyricsDialog;

/**
 * shows the lyrics dialog 
 */
final class ShowLyricsTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	ShowLyricsTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		// Does nothing while no song is current.
		if ( form.currentSong != null) 
		{
			// Cancels the old dialog before the field is replaced, so it cannot stay on screen
			// without a reference.
			if ( form.lyricsDialog != null && form.lyricsDialog.isShowing()) {
				form.lyricsDialog.cancel();
			}
			
			// The dialog is keyed by the current song's link code, read at run time, and is built
			// on form.context rather than on the form.
			form.lyricsDialog = new LyricsDialog(form.context,  form.currentSong.getLinkCode());
			form.lyricsDialog.show();
		}
	}
}
