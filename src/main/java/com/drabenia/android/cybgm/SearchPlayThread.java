/*
 * Background thread that plays a shop search preview. It asks the app's player service to pause,
 * then stops form.mediaPlayer and restarts it on the form's current song with the serial given at
 * construction.
 */
package com.drabenia.android.cybgm;

import android.os.RemoteException;

/**
 *
 * Thread implementation for player operations
 *
 */
final class SearchPlayThread extends Thread {

    final CyBGMShopSearchForm form;
    final String songSn;

    /**
     * Class constructor
     */
    SearchPlayThread(CyBGMShopSearchForm form, String songSn) {
        super();
        this.form = form;
        this.songSn = songSn;
    }

    @Override 
    public final void run() {
        // getApplicationContext must return a CyBGMApp, or this cast throws ClassCastException.
        CyBGMApp app = (CyBGMApp) form.getApplicationContext();
        try {
            // Pausing the service is best effort. A missing service or a RemoteException does not
            // stop the new playback below.
            if (app.getService() != null) {
                app.getService().pausePlayback();
            }
        } catch (RemoteException re) {
            // Ignored
        }

        // The player is reset before playing so it starts fresh with the current song and this
        // thread's song serial.
        form.mediaPlayer.stopPlayback();
        // getCurrentSongPlay is read when the thread runs, not when the thread was created.
        form.mediaPlayer.play(form.getCurrentSongPlay(), songSn);
    }
}
