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

	private void send(int code, Integer value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ICyBGMMediaPlayerServiceCallbackStub.DESCRIPTOR);
			if (value != null) {
				data.writeInt(value);
			}
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onPlaybackStarted() throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPlaybackStarted, null);
	}

	@Override
	public void onPlaybackPaused() throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPlaybackPaused, null);
	}

	@Override
	public void onPlaybackStopped() throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPlaybackStopped, null);
	}

	@Override
	public void onPositionChanged(int newPosition) throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPositionChanged, newPosition);
	}

	@Override
	public void onPlaybackStateChanged(int state) throws RemoteException {
		send(ICyBGMMediaPlayerServiceCallbackStub.TRANSACTION_onPlaybackStateChanged, state);
	}
}
