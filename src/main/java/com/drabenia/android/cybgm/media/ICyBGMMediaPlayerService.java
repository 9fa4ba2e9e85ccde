/*
 * Declares the remote interface that clients use to drive the player service: playback control,
 * song navigation, playlist queries and callback registration. Every method can throw
 * RemoteException, so callers must handle a dead service on each call.
 */
package com.drabenia.android.cybgm.media;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICyBGMMediaPlayerService extends IInterface {

	/**
	 * The service's getPlayState returns one of its STATE_PLAYBACK_ values, 1 to 6.
	 */
	int getPlayState() throws RemoteException;
	void registerCallback(ICyBGMMediaPlayerServiceCallback listener) throws RemoteException;
	/**
	 * In the service, playAt selects a position and always loads a fresh stream for it, whereas
	 * selectSong only selects.
	 */
	boolean playAt(int position) throws RemoteException;
	int getCurrentPosition() throws RemoteException;
	void setRepeatMode(int value) throws RemoteException;
	void unregisterCallback(ICyBGMMediaPlayerServiceCallback listener) throws RemoteException;
	boolean resumePlayback() throws RemoteException;
	void seekTo(int position) throws RemoteException;
	boolean pausePlayback() throws RemoteException;
	void selectSong(int position) throws RemoteException;
	boolean isMediaPlaying() throws RemoteException;
	boolean play() throws RemoteException;
	boolean playPrevious() throws RemoteException;
	boolean playNext() throws RemoteException;
	
	int getDuration() throws RemoteException;
	DataSong getCurrentSong() throws RemoteException;
	DataSong getPreviousSong()  throws RemoteException;
	DataSong getNextSong()  throws RemoteException;
	
	void shufflePlaylist() throws RemoteException;
	
	/**
	 * 설정되어 있는 재생목록의 길이를 리턴합니다.
	 * @return 재생목록의 길이
	 */
	int getPlaylistSize() throws RemoteException;
	
	int getBufferPercent() throws RemoteException;
	
	
	void stopPlayback() throws RemoteException;
	
	int getPlaylistState() throws RemoteException;
	
	int getRepeatMode() throws RemoteException;
	
	boolean isPaused() throws RemoteException;
	
	boolean isStopped() throws RemoteException;
	
	int getCurrentIndex() throws RemoteException;
	
	void loadPlaylist() throws RemoteException;
}
