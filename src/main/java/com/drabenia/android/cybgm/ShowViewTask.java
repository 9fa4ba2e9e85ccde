package com.drabenia.android.cybgm;

import android.view.View;

/**
 * shows the buffering progress 
 */
final class ShowViewTask implements Runnable
{
	final PlayerPlaybackRunnable owner;
	
	ShowViewTask(PlayerPlaybackRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		// Only shows the view; nothing in this task hides it again.
		owner.form.bufferProgress.setVisibility(View.VISIBLE);
	}
}
