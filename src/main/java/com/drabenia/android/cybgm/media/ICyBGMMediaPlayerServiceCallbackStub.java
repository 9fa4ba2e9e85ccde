/*
 * Abstract Binder base for the player callbacks: subclasses implement the five methods, and
 * onTransact unpacks each incoming transaction and calls the matching one. asInterface hands out
 * either the local object or an ICyBGMMediaPlayerServiceCallbackProxy, so callers use the same
 * interface in both cases.
 */
package com.drabenia.android.cybgm.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the player service's callbacks. Codes 1 to 5 carry the five callback methods
 * in the order ICyBGMMediaPlayerServiceCallback declares them.
 */
public abstract class ICyBGMMediaPlayerServiceCallbackStub extends Binder implements ICyBGMMediaPlayerServiceCallback {

	/**
	 * Must equal the token the proxy writes; enforceInterface rejects a transaction whose token
	 * differs.
	 */
	static final String DESCRIPTOR = "com.drabenia.android.cybgm.media.ICyBGMMediaPlayerServiceCallback";
	static final int TRANSACTION_onPlaylistEnded = 1;
	static final int TRANSACTION_onPlaylistShuffled = 2;
	static final int TRANSACTION_onPlayerReset = 3;
	static final int TRANSACTION_onLoadingChanged = 4;
	static final int TRANSACTION_onPlaybackStateChanged = 5;

	public ICyBGMMediaPlayerServiceCallbackStub() {
		// Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
		// returns it and asInterface skips the proxy.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns null for a null binder, the callback itself inside the process, and a proxy for a
	 * binder from another process.
	 */
	public static ICyBGMMediaPlayerServiceCallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof ICyBGMMediaPlayerServiceCallback) {
			return (ICyBGMMediaPlayerServiceCallback) local;
		}
		return new ICyBGMMediaPlayerServiceCallbackProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			// Answers the descriptor query without the exception header that the other codes
			// write.
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_onPlaylistEnded:
			data.enforceInterface(DESCRIPTOR);
			onPlaylistEnded();
			break;
		case TRANSACTION_onPlaylistShuffled:
			data.enforceInterface(DESCRIPTOR);
			onPlaylistShuffled();
			break;
		case TRANSACTION_onPlayerReset:
			data.enforceInterface(DESCRIPTOR);
			onPlayerReset();
			break;
		case TRANSACTION_onLoadingChanged:
			data.enforceInterface(DESCRIPTOR);
			// Arguments are read in the order the proxy writes them: the token first, then one
			// int.
			onLoadingChanged(data.readInt());
			break;
		case TRANSACTION_onPlaybackStateChanged:
			data.enforceInterface(DESCRIPTOR);
			onPlaybackStateChanged(data.readInt());
			break;
		default:
			// Unknown codes go to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}
		reply.writeNoException();
		return true;
	}
}
