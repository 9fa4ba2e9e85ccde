/*
 * Runnable that creates a VolumeDialog for the player form, keeps it in form.volumeDialog and
 * shows it, with no check on player state.
 */
package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.VolumeDialog;

/**
 * shows the volume dialog 
 */
final class ShowVolumeTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	ShowVolumeTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		// Builds a new dialog on every run, replacing the previous reference.
		form.volumeDialog = new VolumeDialog(form);
		form.volumeDialog.show();
	}
}
