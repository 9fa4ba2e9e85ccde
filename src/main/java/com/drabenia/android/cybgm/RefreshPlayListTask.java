/*
 * Runnable posted by PlayListCallback that rereads the current song and playing flag from the
 * service and redraws the list so the playing marker follows. It needs playerService and
 * playListAdapter to be set, which PlayListServiceConnection does on connect.
 */
package com.drabenia.android.cybgm;

import android.os.RemoteException;

final class RefreshPlayListTask implements Runnable
{
	final CyBGMPlayerPlayListForm form;
	
	public RefreshPlayListTask(CyBGMPlayerPlayListForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		try
		{
			form.currentSong = form.playerService.getCurrentSong();
			form.isPlaying = form.playerService.isMediaPlaying();
		}
		catch (RemoteException e) { }
		
		// After a failed read, the adapter is given the previous values again.
		form.playListAdapter.setPlaying(form.currentSong, form.isPlaying);
		
		form.playListAdapter.notifyDataSetChanged();
	}
}
