package com.drabenia.android.cybgm.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side Binder stub. Transaction codes, argument order and reply layout must match
 * ICyBGMMediaPlayerServiceProxy exactly, or clients read the wrong values.
 */
public abstract class MediaPlayerServiceStub extends Binder implements ICyBGMMediaPlayerService
{
    public MediaPlayerServiceStub()
    {
        // Registering under DESCRIPTOR lets queryLocalInterface return this object for callers in
        // the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder. Inside the process it returns the service object itself, so
     * no parceling happens. Across processes it wraps the binder in a proxy.
     */
    public static ICyBGMMediaPlayerService asInterface(IBinder iBinder)
    {
        Object obj;
        if (iBinder == null)
            obj = null;
        else
        {
            android.os.IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof ICyBGMMediaPlayerService))
                obj = (ICyBGMMediaPlayerService) iInterface;
            else
                obj = new ICyBGMMediaPlayerServiceProxy(iBinder);
        }
        return (ICyBGMMediaPlayerService) (ICyBGMMediaPlayerService) obj;
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        boolean flag;
        flag = true;
        switch (i) {
            // The system's interface query gets the descriptor back without an interface check.
            case INTERFACE_TRANSACTION:
                parcel1.writeString(DESCRIPTOR);
                break;
            case TRANSACTION_getPlayState:
                // Each call checks the token written by the proxy before reading arguments; a
                // mismatch throws instead of running the method.
                parcel.enforceInterface(DESCRIPTOR);
                int playstate = getPlayState();
                // writeNoException must come before the result so the proxy's readException sees a
                // success header.
                parcel1.writeNoException();
                parcel1.writeInt(playstate);
                break;
            case TRANSACTION_getCurrentPosition:
                parcel.enforceInterface(DESCRIPTOR);
                int position = getCurrentPosition();
                parcel1.writeNoException();
                parcel1.writeInt(position);
                break;
            case TRANSACTION_resumePlayback:
                parcel.enforceInterface(DESCRIPTOR);
                boolean resumed = resumePlayback();
                parcel1.writeNoException();
                // Booleans travel as int 1 or 0.
                parcel1.writeInt(resumed ? 1 : 0);
                break;
            case TRANSACTION_pausePlayback:
                parcel.enforceInterface(DESCRIPTOR);
                boolean paused = pausePlayback();
                parcel1.writeNoException();
                parcel1.writeInt(paused ? 1 : 0);
                break;
            case TRANSACTION_playAt:
                parcel.enforceInterface(DESCRIPTOR);
                boolean played_at = playAt(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(played_at ? 1 : 0);
                break;
            case TRANSACTION_play:
                parcel.enforceInterface(DESCRIPTOR);
                boolean played = play();
                parcel1.writeNoException();
                parcel1.writeInt(played ? 1 : 0);
                break;
            case TRANSACTION_isMediaPlaying:
                parcel.enforceInterface(DESCRIPTOR);
                boolean is_media_playing = isMediaPlaying();
                parcel1.writeNoException();
                parcel1.writeInt(is_media_playing ? 1 : 0);
                break;
            case TRANSACTION_playPrevious:
                parcel.enforceInterface(DESCRIPTOR);
                boolean played_prev = playPrevious();
                parcel1.writeNoException();
                parcel1.writeInt(played_prev ? 1 : 0);
                break;
            case TRANSACTION_playNext:
                parcel.enforceInterface(DESCRIPTOR);
                boolean played_next = playNext();
                parcel1.writeNoException();
                parcel1.writeInt(played_next ? 1 : 0);
                break;
            case TRANSACTION_setRepeatMode:
                parcel.enforceInterface(DESCRIPTOR);
                setRepeatMode(parcel.readInt());
                parcel1.writeNoException();
                break;
            case TRANSACTION_getDuration:
                parcel.enforceInterface(DESCRIPTOR);
                int duration = getDuration();
                parcel1.writeNoException();
                parcel1.writeInt(duration);
                break;
            case TRANSACTION_getCurrentSong:
                parcel.enforceInterface(DESCRIPTOR);
                DataSong current_song = getCurrentSong();
                parcel1.writeNoException();
                // A leading 1 or 0 tells the reader whether a DataSong follows, so null survives
                // the trip.
                if (current_song != null) {
                    parcel1.writeInt(1);
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a reply.
                    current_song.writeToParcel(parcel1, 1);
                } else {
                    parcel1.writeInt(0);
                }
                break;
            case TRANSACTION_getNextSong:
                parcel.enforceInterface(DESCRIPTOR);
                DataSong next_song = getNextSong();
                parcel1.writeNoException();
                if (next_song != null) {
                    parcel1.writeInt(1);
                    next_song.writeToParcel(parcel1, 1);
                } else {
                    parcel1.writeInt(0);
                }
                break;
            case TRANSACTION_getPreviousSong:
                parcel.enforceInterface(DESCRIPTOR);
                DataSong previous_song = getPreviousSong();
                parcel1.writeNoException();
                if (previous_song != null) {
                    parcel1.writeInt(1);
                    previous_song.writeToParcel(parcel1, 1);
                } else {
                    parcel1.writeInt(0);
                }
                break;
            case TRANSACTION_shufflePlaylist:
                parcel.enforceInterface(DESCRIPTOR);
                shufflePlaylist();
                parcel1.writeNoException();
                break;
            case TRANSACTION_seekTo:
                parcel.enforceInterface(DESCRIPTOR);
                int position_to_seek = parcel.readInt();
                seekTo(position_to_seek);
                parcel1.writeNoException();
                break;
            case TRANSACTION_getPlaylistSize:
                parcel.enforceInterface(DESCRIPTOR);
                int playlist_size = getPlaylistSize();
                parcel1.writeNoException();
                parcel1.writeInt(playlist_size);
                break;
            case TRANSACTION_getPlaylistState:
                parcel.enforceInterface(DESCRIPTOR);
                int playlist_state = getPlaylistState();
                parcel1.writeNoException();
                parcel1.writeInt(playlist_state);
                break;
            case TRANSACTION_selectSong:
                parcel.enforceInterface(DESCRIPTOR);
                int song_to_select = parcel.readInt();
                selectSong(song_to_select);
                parcel1.writeNoException();
                break;
            case TRANSACTION_getBufferPercent:
                parcel.enforceInterface(DESCRIPTOR);
                int percent_buffered = getBufferPercent();
                parcel1.writeNoException();
                parcel1.writeInt(percent_buffered);
                break;
            case TRANSACTION_stopPlayback:
                parcel.enforceInterface(DESCRIPTOR);
                stopPlayback();
                parcel1.writeNoException();
                break;
            case TRANSACTION_getRepeatMode:
                parcel.enforceInterface(DESCRIPTOR);
                int repeat_mode = getRepeatMode();
                parcel1.writeNoException();
                parcel1.writeInt(repeat_mode);
                break;
            case TRANSACTION_registerCallback:
                parcel.enforceInterface(DESCRIPTOR);
                // A null binder yields a null callback from asInterface, and that null is passed
                // on as is.
                android.os.IBinder binder1 = parcel.readStrongBinder();
                ICyBGMMediaPlayerServiceCallback service_callback = ICyBGMMediaPlayerServiceCallbackStub.asInterface(binder1);
                registerCallback(service_callback);
                parcel1.writeNoException();
                break;
            case TRANSACTION_unregisterCallback:
                parcel.enforceInterface(DESCRIPTOR);
                IBinder binder2 = parcel.readStrongBinder();
                ICyBGMMediaPlayerServiceCallback unregister_callback = ICyBGMMediaPlayerServiceCallbackStub.asInterface(binder2);
                unregisterCallback(unregister_callback);
                parcel1.writeNoException();
                break;
            case TRANSACTION_isPaused:
                parcel.enforceInterface(DESCRIPTOR);
                boolean _paused = isPaused();
                parcel1.writeNoException();
                parcel1.writeInt(_paused ? 1 : 0);
                break;
            case TRANSACTION_isStopped:
                parcel.enforceInterface(DESCRIPTOR);
                boolean stopped = isStopped();
                parcel1.writeNoException();
                parcel1.writeInt(stopped ? 1 : 0);
                break;
            case TRANSACTION_getCurrentIndex:
                parcel.enforceInterface(DESCRIPTOR);
                int current_index = getCurrentIndex();
                parcel1.writeNoException();
                parcel1.writeInt(current_index);
                break;
            case TRANSACTION_loadPlaylist:
                parcel.enforceInterface(DESCRIPTOR);
                loadPlaylist();
                parcel1.writeNoException();
                break;
            default:
                // Other codes go to Binder, which handles system transactions and returns false
                // for unknown ones.
                flag = super.onTransact(i, parcel, parcel1, j);
                break;
            }
        
        return flag;
    }

    static final String DESCRIPTOR = "com.drabenia.android.cybgm.media.ICyBGMMediaPlayerService";
    /**
     * These values are part of the wire contract. Renumbering or reordering them breaks clients
     * built against the old numbers.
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
