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
				// The getPlayState value is used directly as the progress, without any scaling.
				int playState = this.form.playerService.getPlayState();
				
				this.form.playProgressBar.setProgress(playState);
			}
		}
		catch (RemoteException e) { }
	}
}
