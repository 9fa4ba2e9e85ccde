/*
 * Runnable tied to a PlayerPlaybackRunnable; it reaches the player form through owner and makes
 * the form's buffer progress view visible.
 */
package com.drabenia.android.cybgm;

import android.view.View;

/**
 * shows the buffering progress 
 */
final class ShowBufferProgressTask implements Runnable
{
	final PlayerPlaybackRunnable owner;
	
	ShowBufferProgressTask(PlayerPlaybackRunnable owner)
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
