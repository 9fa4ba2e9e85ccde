/*
 * Calls the player service can make back to registered clients about playlist, loading and
 * playback changes; each may throw RemoteException if the client is gone.
 */
package com.drabenia.android.cybgm.media;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICyBGMMediaPlayerServiceCallback extends IInterface {

	void onPlaylistEnded() throws RemoteException;
	void onPlaylistShuffled() throws RemoteException;
	void onPlayerReset() throws RemoteException;
	void onLoadingChanged(int command) throws RemoteException;
	void onPlaybackStateChanged(int state) throws RemoteException;
	
	
}
