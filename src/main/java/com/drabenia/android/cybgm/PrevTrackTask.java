/*
 * Player-form Runnable that builds a new PlayerServerCheckTask on each run and executes it with
 * the "prev" command.
 */
package com.drabenia.android.cybgm;

/**
 * skips to a previous track 
 */
final class PrevTrackTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	PrevTrackTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		new PlayerServerCheckTask(form).execute("prev");
	}
}
