/*
 * Runnable that sets the shuffle button's enabled state from form.playlistCount.
 */
package com.drabenia.android.cybgm;

/**
 * enables the "shuffle playlist" button when the playlist has more than one song 
 */
final class ShuffleButtonTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	ShuffleButtonTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		// Example: a count of 0 or 1 disables the button, and 2 enables it.
		form.shuffleButton.setEnabled(form.playlistCount > 1);
	}
}
