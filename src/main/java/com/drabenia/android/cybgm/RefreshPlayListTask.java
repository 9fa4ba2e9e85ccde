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
			// If this fails, the previous values are kept and the list is still redrawn.
			form.selectedSong = form.playerService.getCurrentSong();
			form.pendingSelection = form.playerService.isMediaPlaying();
		}
		catch (RemoteException e) { }
		
		form.playListAdapter.setPlaying(form.selectedSong, form.pendingSelection);
		
		// The playing song is set before notifying, so the redraw shows the new state.
		form.playListAdapter.notifyDataSetChanged();
	}
}
