package com.drabenia.android.cybgm.media;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICyBGMMediaPlayerServiceCallback extends IInterface {

	void onPlaybackStarted() throws RemoteException;
	void onPlaybackPaused() throws RemoteException;
	void onPlaybackStopped() throws RemoteException;
	void onPositionChanged(int newPosition) throws RemoteException;
	void onPlaybackStateChanged(int state) throws RemoteException;
	
	
}
