package com.drabenia.android.cybgm;

import android.os.RemoteException;

/**
 *
 * Thread implementation for player operations
 *
 */
final class SearchQueryThread extends Thread {

    final CyBGMShopSearchForm form;
    final String query;

    /**
     * Class constructor
     */
    SearchQueryThread(CyBGMShopSearchForm form, String query) {
        super();
        this.form = form;
        this.query = query;
    }

    @Override 
    public final void run() {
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

        // The player is reset before playing so it starts fresh with the current query and this
        // thread's query.
        form.mediaPlayer.stopPlayback();
        form.mediaPlayer.play(form.getCurrentQuery(), query);
    }
}
