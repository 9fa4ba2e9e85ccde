/*
 * Starts a song preview off the UI thread. It asks the app's bound service, when one exists, to
 * pause its playback, then stops the adapter's shared player and plays the touched row's link code
 * and product sequence. RowTouchListener creates and starts one per preview.
 */
package com.drabenia.android.cybgm.shop;

import android.os.RemoteException;

import com.drabenia.android.cybgm.CyBGMApp;

final class PreviewThread extends Thread {
    final RowTouchListener touchListener;
    
    PreviewThread(RowTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void run() {
        CyBGMApp cyBGMApp = (CyBGMApp) this.touchListener.adapter.context.getApplicationContext();

        try {
            // getService is checked for null first because the service may not be bound; a
            // RemoteException while pausing is ignored and the preview still starts.
            if (cyBGMApp.getService() != null) {
                cyBGMApp.getService().pausePlayback();
            }
        } catch (RemoteException e1) {
        }

        this.touchListener.adapter.player.stopPlayback();
        this.touchListener.adapter.player.play(this.touchListener.linkCode, this.touchListener.productSeq);
    }
}
