/*
 * Player-form Runnable that builds a new PlayerServerCheckTask on each run and executes it with
 * the "next" command.
 */
package com.drabenia.android.cybgm;

/**
 * skips to next track 
 */
final class NextTrackTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	NextTrackTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		new PlayerServerCheckTask(form).execute("next");
	}
}
