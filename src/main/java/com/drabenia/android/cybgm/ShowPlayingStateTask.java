/*
 * Runnable tied to a PlayerPlaybackRunnable: it reloads the album image and then sets the form's
 * playing state to true.
 */
package com.drabenia.android.cybgm;

/**
 * refreshes the playback UI and marks the player as playing 
 */
final class ShowPlayingStateTask implements Runnable
{
	final PlayerPlaybackRunnable owner;
	
	ShowPlayingStateTask(PlayerPlaybackRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		// The UI is refreshed before the playing flag is set, so the playing state is applied
		// last.
		owner.form.loadAlbumImage();
		owner.form.setPlayingState(true);
	}
}
