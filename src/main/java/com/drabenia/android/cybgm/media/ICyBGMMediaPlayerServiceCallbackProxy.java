/*
 * Sends the five callbacks through an IBinder to a callback object living in another process. Each
 * call writes the stub's descriptor and an optional int, then waits on the stub's matching
 * transaction code.
 */
package com.drabenia.android.cybgm.media;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of a callback registered from another process: each method is one transaction of
 * ICyBGMMediaPlayerServiceCallbackStub.
 */
final class ICyBGMMediaPlayerServiceCallbackProxy implements ICyBGMMediaPlayerServiceCallback {

	private final IBinder remote;

	ICyBGMMediaPlayerServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Example: onLoadingChanged(2) writes the token and then 2. onPlaylistEnded passes null and
	 * writes only the token, matching what the stub reads for each code.
	 */
	private void send(int code, Integer value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ICyBGMMediaPlayerServiceCallbackStub.DESCRIPTOR);
			if (value != null) {
				data.writeInt(value);
			}
			// Flags 0 makes this a two-way call that blocks until the reply arrives; readException
			// then rethrows any exception the receiver wrote.
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onPlaylistEnded() throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPlaylistEnded, null);
	}

	@Override
	public void onPlaylistShuffled() throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPlaylistShuffled, null);
	}

	@Override
	public void onPlayerReset() throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPlayerReset, null);
	}

	@Override
	public void onLoadingChanged(int command) throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onLoadingChanged, command);
	}

	@Override
	public void onPlaybackStateChanged(int state) throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPlaybackStateChanged, state);
	}
}
