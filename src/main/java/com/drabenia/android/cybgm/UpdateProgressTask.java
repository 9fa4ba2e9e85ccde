package com.drabenia.android.cybgm;

import android.os.RemoteException;

/**
 * Updates the progress bar from the media service 
 */
final class UpdateProgressTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	UpdateProgressTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run() 
	{
		try
		{
			// Only touches the service while bound.
			if (this.form.bound) 
			{
				// The song's length is set first, since the bar clamps the position to it.
				int position = this.form.playerService.getCurrentPosition();
				this.form.playProgressBar.setDuration(this.form.playerService.getDuration());
				this.form.playProgressBar.setProgress(position);
			}
		}
		catch (RemoteException e) { }
	}
}
