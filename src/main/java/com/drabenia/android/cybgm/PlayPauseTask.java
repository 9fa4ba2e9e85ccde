/*
 * Runnable that only calls play() on form.playerService, on whichever thread runs it; what that
 * does to the current song is up to the service.
 */
package com.drabenia.android.cybgm;

import android.os.RemoteException;

/**
 * plays or pauses: the service starts, pauses or resumes the current song 
 */
final class PlayPauseTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	PlayPauseTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// A remote failure is ignored and the UI is not changed.
			form.playerService.play();
		}
		catch (RemoteException e) { }
	}
}
