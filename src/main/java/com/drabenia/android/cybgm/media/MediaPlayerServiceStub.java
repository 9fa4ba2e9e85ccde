/*
 * Dispatches incoming Binder calls for the media player service interface to the abstract methods
 * a subclass implements. The constructor registers this object under DESCRIPTOR, so asInterface
 * returns it directly to callers in the same process and wraps any other binder in a proxy. For
 * each transaction code, onTransact checks the interface token, reads any int or binder argument
 * from the data parcel, calls the matching method, then writes a no-exception header followed by
 * the result. Callers must use the same codes, token and parcel layout, or calls reach the wrong
 * method or fail the token check.
 */
package com.drabenia.android.cybgm.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class MediaPlayerServiceStub extends Binder implements ICyBGMMediaPlayerService
{
    public MediaPlayerServiceStub()
    {
        // Registering this object under DESCRIPTOR is what lets queryLocalInterface on this binder
        // find it, which asInterface depends on for in-process callers.
        attachInterface(this, DESCRIPTOR);
    }

    public static ICyBGMMediaPlayerService asInterface(IBinder iBinder)
    {
        Object obj;
        // A null binder gives a null interface rather than a proxy around nothing.
        if (iBinder == null)
            obj = null;
        else
        {
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local match means the service runs in the caller's process, so its methods are
            // called directly with no parceling. Otherwise the proxy turns each call into a
            // transaction that arrives at onTransact below.
            if (iInterface != null && (iInterface instanceof ICyBGMMediaPlayerService))
                obj = (ICyBGMMediaPlayerService) iInterface;
            else
                obj = new ICyBGMMediaPlayerServiceProxy(iBinder);
        }
        return (ICyBGMMediaPlayerService) obj;
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean flag;
        flag = true;
        // In each case, enforceInterface checks that the caller first wrote DESCRIPTOR and throws
        // SecurityException if it did not. The reply always starts with writeNoException, so the
        // reader must consume that header before reading any result.
        switch (code) {
            case INTERFACE_TRANSACTION:
                // The framework's interface query needs only the descriptor, so it is answered
                // without a token check or a call into the service.
                reply.writeString(DESCRIPTOR);
                break;
            case TRANSACTION_getPlayState:
                data.enforceInterface(DESCRIPTOR);
                // Int results are written unchanged after the header.
                int playstate = getPlayState();
                reply.writeNoException();
                reply.writeInt(playstate);
                break;
            case TRANSACTION_getCurrentPosition:
                data.enforceInterface(DESCRIPTOR);
                int position = getCurrentPosition();
                reply.writeNoException();
                reply.writeInt(position);
                break;
            case TRANSACTION_resumePlayback:
                data.enforceInterface(DESCRIPTOR);
                boolean resumed = resumePlayback();
                reply.writeNoException();
                // Booleans travel as an int, 1 for true and 0 for false; for example, a successful
                // resume writes 1.
                reply.writeInt(resumed ? 1 : 0);
                break;
            case TRANSACTION_pausePlayback:
                data.enforceInterface(DESCRIPTOR);
                boolean paused = pausePlayback();
                reply.writeNoException();
                reply.writeInt(paused ? 1 : 0);
                break;
            case TRANSACTION_playAt:
                data.enforceInterface(DESCRIPTOR);
                // The song position argument is read from the data parcel right after the token,
                // so the caller must write it immediately after DESCRIPTOR.
                boolean played_at = playAt(data.readInt());
                reply.writeNoException();
                reply.writeInt(played_at ? 1 : 0);
                break;
            case TRANSACTION_play:
                data.enforceInterface(DESCRIPTOR);
                boolean played = play();
                reply.writeNoException();
                reply.writeInt(played ? 1 : 0);
                break;
            case TRANSACTION_isMediaPlaying:
                data.enforceInterface(DESCRIPTOR);
                boolean is_media_playing = isMediaPlaying();
                reply.writeNoException();
                reply.writeInt(is_media_playing ? 1 : 0);
                break;
            case TRANSACTION_playPrevious:
                data.enforceInterface(DESCRIPTOR);
                boolean played_prev = playPrevious();
                reply.writeNoException();
                reply.writeInt(played_prev ? 1 : 0);
                break;
            case TRANSACTION_playNext:
                data.enforceInterface(DESCRIPTOR);
                boolean played_next = playNext();
                reply.writeNoException();
                reply.writeInt(played_next ? 1 : 0);
                break;
            case TRANSACTION_setRepeatMode:
                data.enforceInterface(DESCRIPTOR);
                // Void methods reply with only the no-exception header.
                setRepeatMode(data.readInt());
                reply.writeNoException();
                break;
            case TRANSACTION_getDuration:
                data.enforceInterface(DESCRIPTOR);
                int duration = getDuration();
                reply.writeNoException();
                reply.writeInt(duration);
                break;
            case TRANSACTION_getCurrentSong:
                data.enforceInterface(DESCRIPTOR);
                DataSong current_song = getCurrentSong();
                reply.writeNoException();
                // A nullable song is written as a presence flag: 1 followed by the song's fields,
                // or 0 alone when there is no song. The reader must check this int before building
                // a DataSong.
                if (current_song != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a reply.
                    current_song.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case TRANSACTION_getNextSong:
                data.enforceInterface(DESCRIPTOR);
                // Same presence-flag layout as the current song.
                DataSong next_song = getNextSong();
                reply.writeNoException();
                if (next_song != null) {
                    reply.writeInt(1);
                    next_song.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case TRANSACTION_getPreviousSong:
                data.enforceInterface(DESCRIPTOR);
                // Same presence-flag layout as the current song.
                DataSong previous_song = getPreviousSong();
                reply.writeNoException();
                if (previous_song != null) {
                    reply.writeInt(1);
                    previous_song.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            case TRANSACTION_shufflePlaylist:
                data.enforceInterface(DESCRIPTOR);
                shufflePlaylist();
                reply.writeNoException();
                break;
            case TRANSACTION_seekTo:
                data.enforceInterface(DESCRIPTOR);
                // The seek target is the only argument and is read directly after the token.
                int position_to_seek = data.readInt();
                seekTo(position_to_seek);
                reply.writeNoException();
                break;
            case TRANSACTION_getPlaylistSize:
                data.enforceInterface(DESCRIPTOR);
                int playlist_size = getPlaylistSize();
                reply.writeNoException();
                reply.writeInt(playlist_size);
                break;
            case TRANSACTION_getPlaylistState:
                data.enforceInterface(DESCRIPTOR);
                int playlist_state = getPlaylistState();
                reply.writeNoException();
                reply.writeInt(playlist_state);
                break;
            case TRANSACTION_selectSong:
                data.enforceInterface(DESCRIPTOR);
                // The index of the song to select is the only argument and is read directly after
                // the token.
                int song_to_select = data.readInt();
                selectSong(song_to_select);
                reply.writeNoException();
                break;
            case TRANSACTION_getBufferPercent:
                data.enforceInterface(DESCRIPTOR);
                int percent_buffered = getBufferPercent();
                reply.writeNoException();
                reply.writeInt(percent_buffered);
                break;
            case TRANSACTION_stopPlayback:
                data.enforceInterface(DESCRIPTOR);
                stopPlayback();
                reply.writeNoException();
                break;
            case TRANSACTION_getRepeatMode:
                data.enforceInterface(DESCRIPTOR);
                int repeat_mode = getRepeatMode();
                reply.writeNoException();
                reply.writeInt(repeat_mode);
                break;
            case TRANSACTION_registerCallback:
                data.enforceInterface(DESCRIPTOR);
                IBinder registerBinder = data.readStrongBinder();
                // The caller sends its callback as a strong binder, and the callback stub's
                // asInterface turns it into an object the service can call back through.
                ICyBGMMediaPlayerServiceCallback service_callback = ICyBGMMediaPlayerServiceCallbackStub.asInterface(registerBinder);
                registerCallback(service_callback);
                reply.writeNoException();
                break;
            case TRANSACTION_unregisterCallback:
                data.enforceInterface(DESCRIPTOR);
                IBinder unregisterBinder = data.readStrongBinder();
                // Unregistering wraps the incoming binder the same way as registering before
                // handing it to the implementation.
                ICyBGMMediaPlayerServiceCallback unregister_callback = ICyBGMMediaPlayerServiceCallbackStub.asInterface(unregisterBinder);
                unregisterCallback(unregister_callback);
                reply.writeNoException();
                break;
            case TRANSACTION_isPaused:
                data.enforceInterface(DESCRIPTOR);
                boolean _paused = isPaused();
                reply.writeNoException();
                reply.writeInt(_paused ? 1 : 0);
                break;
            case TRANSACTION_isStopped:
                data.enforceInterface(DESCRIPTOR);
                boolean stopped = isStopped();
                reply.writeNoException();
                reply.writeInt(stopped ? 1 : 0);
                break;
            case TRANSACTION_getCurrentIndex:
                data.enforceInterface(DESCRIPTOR);
                int current_index = getCurrentIndex();
                reply.writeNoException();
                reply.writeInt(current_index);
                break;
            case TRANSACTION_loadPlaylist:
                data.enforceInterface(DESCRIPTOR);
                // loadPlaylist takes no arguments and returns nothing, so only the header is
                // written.
                loadPlaylist();
                reply.writeNoException();
                break;
            default:
                // Codes not handled here go to Binder's default handling, which covers the
                // framework's own codes and returns false for unknown ones.
                flag = super.onTransact(code, data, reply, flags);
                break;
            }
        
        // Returning true tells the binder layer that the call was handled and the reply is valid.
        return flag;
    }

    /**
     * This token is written by callers and checked by every case above; both sides must use the
     * same string.
     */
    static final String DESCRIPTOR = "com.drabenia.android.cybgm.media.ICyBGMMediaPlayerService";
    /**
     * The codes run consecutively from 1, which is Binder's first user transaction code, up to 28.
     * Renumbering any of them without changing the caller sends calls to the wrong method.
     */
    static final int TRANSACTION_getPlayState = 1;
    static final int TRANSACTION_getCurrentPosition = 2;
    static final int TRANSACTION_resumePlayback = 3;
    static final int TRANSACTION_pausePlayback = 4;
    static final int TRANSACTION_playAt = 5;
    static final int TRANSACTION_play = 6;
    static final int TRANSACTION_isMediaPlaying = 7;
    static final int TRANSACTION_playPrevious = 8;
    static final int TRANSACTION_playNext = 9;
    static final int TRANSACTION_setRepeatMode = 10;
    static final int TRANSACTION_getDuration = 11;
    static final int TRANSACTION_getCurrentSong = 12;
    static final int TRANSACTION_getNextSong = 13;
    static final int TRANSACTION_getPreviousSong = 14;
    static final int TRANSACTION_shufflePlaylist = 15;
    static final int TRANSACTION_seekTo = 16;
    static final int TRANSACTION_getPlaylistSize = 17;
    static final int TRANSACTION_getPlaylistState = 18;
    static final int TRANSACTION_selectSong = 19;
    static final int TRANSACTION_getBufferPercent = 20;
    static final int TRANSACTION_stopPlayback = 21;
    static final int TRANSACTION_getRepeatMode = 22;
    static final int TRANSACTION_registerCallback = 23;
    static final int TRANSACTION_unregisterCallback = 24;
    static final int TRANSACTION_isPaused = 25;
    static final int TRANSACTION_isStopped = 26;
    static final int TRANSACTION_getCurrentIndex = 27;
    static final int TRANSACTION_loadPlaylist = 28;
}
