/*
 * Runnable that starts the playlist form from the player form's context. Unlike the recent-play
 * listeners, it leaves the player form open beneath it.
 */
package com.drabenia.android.cybgm;

import android.content.Intent;

/**
 * opens the playlist form 
 */
final class OpenPlayListTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	OpenPlayListTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		Intent intent = new Intent(form.context, CyBGMPlayerPlayListForm.class);
		form.startActivity(intent);
	}
}
