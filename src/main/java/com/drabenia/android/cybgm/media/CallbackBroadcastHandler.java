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
        int count = service.callbacks.beginBroadcast();

        switch (message.what) {
            case 9001:
            case 9002:
                for (int i = 0; i < count; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).onPositionChanged(message.what);
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            case 9003:
                for (int i = 0; i < count; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).onPlaybackStarted();
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            case 9004:
                for (int i = 0; i < count; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).onPlaybackPaused();
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            case 9005:
                for (int i = 0; i < count; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).onPlaybackStopped();
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            case 9006:
            case 9007:
            case 9008:
                for (int i = 0; i < count; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).onPlaybackStateChanged(message.what);
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        service.callbacks.finishBroadcast();
    }
}
