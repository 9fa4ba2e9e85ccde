/*
 * Relays service commands to every registered remote callback. The message's what code picks which
 * callback method runs, and the loading and playback-state codes are passed through unchanged so
 * clients can tell them apart. Every message, including unknown codes, is wrapped in one
 * beginBroadcast/finishBroadcast pair on the service's callback list. A RemoteException from one
 * client is printed and skipped, so the remaining clients still get the event.
 */
package com.drabenia.android.cybgm.media;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

final class CallbackBroadcastHandler extends Handler {
    final CyBGMMediaPlayerService service;

    CallbackBroadcastHandler(CyBGMMediaPlayerService service) {
        this.service = service;
    }

    public final void handleMessage(Message message) {
        // The count bounds the getBroadcastItem indexes used below, and this call must be paired
        // with the finishBroadcast at the end even when no case matches.
        int count = service.callbacks.beginBroadcast();

        switch (message.what) {
            case CyBGMMediaPlayerService.CMD_INDICATE_LOADING:
            case CyBGMMediaPlayerService.CMD_HIDE_LOADING:
                for (int i = 0; i < count; i++) {
                    try {
                        // Example: a CMD_INDICATE_LOADING message passes that same code to
                        // onLoadingChanged, so one client method covers both showing and hiding
                        // the indicator.
                        service.callbacks.getBroadcastItem(i).onLoadingChanged(message.what);
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            case CyBGMMediaPlayerService.CMD_DISMISS_PLAYER:
                for (int i = 0; i < count; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).onPlaylistEnded();
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            case CyBGMMediaPlayerService.CMD_INDICATE_LIST_UPDATED:
                for (int i = 0; i < count; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).onPlaylistShuffled();
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            case CyBGMMediaPlayerService.CMD_PLAYER_RESET:
                for (int i = 0; i < count; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).onPlayerReset();
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            case CyBGMMediaPlayerService.CMD_RESUME_PLAYBACK_DISPLAY:
            case CyBGMMediaPlayerService.CMD_STOP_PLAYBACK_DISPLAY:
            case CyBGMMediaPlayerService.CMD_PAUSE_PLAYBACK_DISPLAY:
                for (int i = 0; i < count; i++) {
                    try {
                        // Resume, stop and pause all arrive through onPlaybackStateChanged, with
                        // the command code as the state value.
                        service.callbacks.getBroadcastItem(i).onPlaybackStateChanged(message.what);
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        // Closes the broadcast opened above; every handled message must reach this line before the
        // next beginBroadcast.
        service.callbacks.finishBroadcast();
    }
}
