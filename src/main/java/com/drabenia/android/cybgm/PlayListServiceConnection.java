/*
 * Connects the playlist form to the media player service. On connect it stores the service
 * interface, marks the form bound, registers the form's callback and reads the current song and
 * playing flag. It then builds the playlist adapter and sets it on the list. On disconnect it
 * clears only the service reference and the bound flag, and the adapter stays in place.
 */
package com.drabenia.android.cybgm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drabenia.android.cybgm.media.MediaPlayerServiceStub;
import com.drabenia.android.cybgm.shop.PlaylistAdapter;

final class PlayListServiceConnection implements ServiceConnection 
{
	final CyBGMPlayerPlayListForm form;
	
	PlayListServiceConnection(CyBGMPlayerPlayListForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) 
	{
		form.playerService = MediaPlayerServiceStub
							.asInterface(service);
		
		form.bound = true;
		
		try
		{
			// If registration fails, the exception is ignored; the list is still built, but no
			// callbacks will post refreshes.
			form.playerService.registerCallback(form.serviceCallback);
		}
		catch (RemoteException e) { }
		
		try
		{
			// If either read fails, currentSong and isPlaying keep their earlier values, and the
			// adapter is built with those.
			form.currentSong = form.playerService.getCurrentSong();
			form.isPlaying = form.playerService.isMediaPlaying();
		}
		catch (RemoteException e) { }
		
		// The adapter is built after the service reads, so its first setPlaying call uses the
		// service's current state.
		form.playListAdapter = new PlaylistAdapter(form.context, form.dataSource);
		
		form.playListAdapter.setPlaying(
				form.currentSong, form.isPlaying);
		
		form.setListAdapter(form.playListAdapter);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) 
	{
		form.playerService = null;
		form.bound = false;		
	}

}
