package com.drabenia.android.cybgm;

import android.os.RemoteException;

import com.drabenia.android.cybgm.media.PlaybackNotifier;

/**
 * refreshes the player form from the media service's state 
 */
final class RefreshPlayerStateTask implements Runnable
{
	final PlayerPlaybackRunnable owner;
	
	RefreshPlayerStateTask(PlayerPlaybackRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// An empty playlist (state 4) switches to the no-data state. Otherwise the title, the
			// progress and the rest of the UI are refreshed.
			if (owner.form.playerService.getPlaylistState() == 4)
			{
				owner.form.showNoDataState();
			}
			else
			{						
				owner.form.loadAlbumImage();
				owner.form.updateTitleView();
				owner.form.updateProgress();
			}
			
			// When not playing, the playback notification is also removed before the state is
			// cleared.
			if (owner.form.isPlaying == false)
			{
				PlaybackNotifier notifier = new PlaybackNotifier(owner.form.context);
				notifier.hideNotification();
				owner.form.setPlayingState(false);
			}
			else 
			{
				owner.form.setPlayingState(true);
			}
		}
		catch (RemoteException e) { }
	}
}
