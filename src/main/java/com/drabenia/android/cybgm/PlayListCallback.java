package com.drabenia.android.cybgm;

import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerServiceCallbackStub;

/**
 * Receives media service events for the playlist form.
 */
final class PlayListCallback extends ICyBGMMediaPlayerServiceCallbackStub
{
	final CyBGMPlayerPlayListForm form;
	
	PlayListCallback(CyBGMPlayerPlayListForm form) 
	{
		this.form = form;
	}
	
	@Override
	public final void onPositionChanged(int position) { }
	
	@Override
	public final void onPlaybackStarted() 
	{
		// Refresh work goes through postRunnable instead of running on the binder callback's
		// thread.
		form.postRunnable(form.refreshTask);
	}

	@Override
	public final void onPlaybackStateChanged(int state) 
	{
		form.postRunnable(form.refreshTask);
	}
	
	/**
	 * Pause events and position changes do not refresh the list.
	 */
	@Override
	public final void onPlaybackPaused() { }

	@Override
	public final void onPlaybackStopped() 
	{
		form.postRunnable(form.refreshTask);
	}
}
