package com.drabenia.android.cybgm;

import android.os.RemoteException;

/**
 * pauses playback 
 */
final class PausePlaybackTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	PausePlaybackTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// A remote failure is ignored and the UI is not changed.
			form.playerService.pausePlayback();
		}
		catch (RemoteException e) { }
	}
}
