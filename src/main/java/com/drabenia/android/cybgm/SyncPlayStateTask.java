package com.drabenia.android.cybgm;

import android.os.RemoteException;

/**
 * synchronizes the audio service's play state with the application's 
 * play state 
 */
final class SyncPlayStateTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	public SyncPlayStateTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// Skipped while unbound, so playerService is never called without a connection.
			if (form.bound) 
			{						
				if (form.playerService.isMediaPlaying()) 
				{
					form.setPlayingState(true);
				}
				else 
				{
					form.setPlayingState(false);
				}
			}
		}
		catch (RemoteException e) { }
	}
}
