/*
 * Client half of the player service for a remote binder. The private helpers split every call into
 * the same steps. request builds a parcel with any argument, send runs the transaction and checks
 * the header, and intResult, songResult or call reads what the reply holds. Boolean results travel
 * as an int, where any nonzero value means true.
 */
package com.drabenia.android.cybgm.media;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of MediaPlayerServiceStub for a service in another process: each call writes the
 * interface token and its arguments under the stub's transaction code, and reads the reply after
 * the exception header.
 */
final class ICyBGMMediaPlayerServiceProxy implements ICyBGMMediaPlayerService {

	private final IBinder remote;

	ICyBGMMediaPlayerServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Every request parcel starts with MediaPlayerServiceStub's descriptor as its interface token;
	 * arguments are appended after it.
	 */
	private static Parcel request() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(MediaPlayerServiceStub.DESCRIPTOR);
		return data;
	}

	/**
	 * Always recycles data, even when transact or readException throws; the returned reply belongs
	 * to the caller, who must recycle it.
	 */
	private Parcel send(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			// Flags 0 makes the call two-way, so the calling thread blocks until the service
			// replies.
			remote.transact(code, data, reply, 0);
			// Rethrows any exception reported by the service before a result is read.
			reply.readException();
			return reply;
		} finally {
			data.recycle();
		}
	}

	/**
	 * For calls with no result: the reply is still read for its exception header and then
	 * recycled.
	 */
	private void call(int code, Parcel data) throws RemoteException {
		send(code, data).recycle();
	}

	/**
	 * Reads one int after the header; the boolean methods compare it with 0, so 1 gives true and 0
	 * gives false.
	 */
	private int intResult(int code, Parcel data) throws RemoteException {
		Parcel reply = send(code, data);
		int value = reply.readInt();
		reply.recycle();
		return value;
	}

	private DataSong songResult(int code) throws RemoteException {
		Parcel reply = send(code, request());
		// A leading int flags whether a song follows: 0 yields null without reading further, and
		// any other value reads the eight DataSong strings.
		DataSong song = reply.readInt() != 0 ? DataSong.CREATOR.createFromParcel(reply) : null;
		reply.recycle();
		return song;
	}

	/**
	 * Used for the single int argument of playAt, seekTo, selectSong and setRepeatMode.
	 */
	private static Parcel request(int value) {
		Parcel data = request();
		data.writeInt(value);
		return data;
	}

	private static Parcel request(ICyBGMMediaPlayerServiceCallback listener) {
		Parcel data = request();
		// A null listener is sent as a null binder rather than skipped, so the parcel layout stays
		// the same.
		data.writeStrongBinder(listener != null ? listener.asBinder() : null);
		return data;
	}

	@Override
	public int getPlayState() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_getPlayState, request());
	}

	@Override
	public int getCurrentPosition() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_getCurrentPosition, request());
	}

	@Override
	public boolean resumePlayback() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_resumePlayback, request()) != 0;
	}

	@Override
	public boolean pausePlayback() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_pausePlayback, request()) != 0;
	}

	@Override
	public boolean playAt(int position) throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_playAt, request(position)) != 0;
	}

	@Override
	public boolean play() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_play, request()) != 0;
	}

	@Override
	public boolean isMediaPlaying() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_isMediaPlaying, request()) != 0;
	}

	@Override
	public boolean playPrevious() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_playPrevious, request()) != 0;
	}

	@Override
	public boolean playNext() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_playNext, request()) != 0;
	}

	@Override
	public void setRepeatMode(int value) throws RemoteException {
		// setRepeatMode returns nothing, but a failure on the service side still surfaces here as
		// an exception through readException.
		call(MediaPlayerServiceStub.TRANSACTION_setRepeatMode, request(value));
	}

	@Override
	public int getDuration() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_getDuration, request());
	}

	@Override
	public DataSong getCurrentSong() throws RemoteException {
		// The three song getters share songResult and differ only in transaction code.
		return songResult(MediaPlayerServiceStub.TRANSACTION_getCurrentSong);
	}

	@Override
	public DataSong getNextSong() throws RemoteException {
		return songResult(MediaPlayerServiceStub.TRANSACTION_getNextSong);
	}

	@Override
	public DataSong getPreviousSong() throws RemoteException {
		return songResult(MediaPlayerServiceStub.TRANSACTION_getPreviousSong);
	}

	@Override
	public void shufflePlaylist() throws RemoteException {
		call(MediaPlayerServiceStub.TRANSACTION_shufflePlaylist, request());
	}

	@Override
	public void seekTo(int position) throws RemoteException {
		call(MediaPlayerServiceStub.TRANSACTION_seekTo, request(position));
	}

	@Override
	public int getPlaylistSize() throws RemoteException {
		// Every int getter passes the service's value through unchanged; no range is checked here.
		return intResult(MediaPlayerServiceStub.TRANSACTION_getPlaylistSize, request());
	}

	@Override
	public int getPlaylistState() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_getPlaylistState, request());
	}

	@Override
	public void selectSong(int position) throws RemoteException {
		call(MediaPlayerServiceStub.TRANSACTION_selectSong, request(position));
	}

	@Override
	public int getBufferPercent() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_getBufferPercent, request());
	}

	@Override
	public void stopPlayback() throws RemoteException {
		call(MediaPlayerServiceStub.TRANSACTION_stopPlayback, request());
	}

	@Override
	public int getRepeatMode() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_getRepeatMode, request());
	}

	@Override
	public void registerCallback(ICyBGMMediaPlayerServiceCallback listener) throws RemoteException {
		// Register and unregister send the same parcel layout and differ only in transaction code.
		call(MediaPlayerServiceStub.TRANSACTION_registerCallback, request(listener));
	}

	@Override
	public void unregisterCallback(ICyBGMMediaPlayerServiceCallback listener) throws RemoteException {
		call(MediaPlayerServiceStub.TRANSACTION_unregisterCallback, request(listener));
	}

	@Override
	public boolean isPaused() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_isPaused, request()) != 0;
	}

	@Override
	public boolean isStopped() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_isStopped, request()) != 0;
	}

	@Override
	public int getCurrentIndex() throws RemoteException {
		return intResult(MediaPlayerServiceStub.TRANSACTION_getCurrentIndex, request());
	}

	@Override
	public void loadPlaylist() throws RemoteException {
		// Sends no argument and waits for the reply; which playlist is loaded is decided by the
		// service.
		call(MediaPlayerServiceStub.TRANSACTION_loadPlaylist, request());
	}
}
