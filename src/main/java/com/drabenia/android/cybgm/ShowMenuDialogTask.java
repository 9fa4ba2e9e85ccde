package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.popup.VolumeDialog;

/**
 * shows the player menu dialog 
 */
final class ShowMenuDialogTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	ShowMenuDialogTask(CyBGMPlayerForm form)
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
