/*
 * Receives media service events for the playlist form. Playlist end, playback state changes and
 * player resets each post the form's refreshTask. Loading changes and shuffles are ignored. The
 * refresh is posted to the form instead of being run inside the callback.
 */
package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerServiceCallbackStub;

final class PlayListCallback extends ICyBGMMediaPlayerServiceCallbackStub
{
	final CyBGMPlayerPlayListForm form;
	
	PlayListCallback(CyBGMPlayerPlayListForm form) 
	{
		this.form = form;
	}
	
	@Override
	public final void onLoadingChanged(int command) { }
	
	@Override
	public final void onPlaylistEnded() 
	{
		// The list only changes its playing marker, so one shared refresh Runnable covers every
		// event that is handled.
		form.postRunnable(form.refreshTask);
	}

	@Override
	public final void onPlaybackStateChanged(int state) 
	{
		form.postRunnable(form.refreshTask);
	}
	
	/**
	 * Shuffle and loading events do not refresh the list.
	 */
	@Override
	public final void onPlaylistShuffled() { }

	@Override
	public final void onPlayerReset() 
	{
		form.postRunnable(form.refreshTask);
	}
}
