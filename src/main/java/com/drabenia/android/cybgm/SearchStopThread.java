/*
 * Thread whose run stops form.mediaPlayer, the same player that SearchPlayThread restarts; it
 * holds no state other than the form.
 */
package com.drabenia.android.cybgm;

/**
 *
 * Thread implementation for player operations
 *
 */
final class SearchStopThread extends Thread {

    final CyBGMShopSearchForm form;

    /**
     * Class constructor
     */
    SearchStopThread(CyBGMShopSearchForm form) {
        super();
        this.form = form;
    }

    @Override 
    public final void run() {
        // The only work is stopping the player, done on this thread rather than the caller's.
        form.mediaPlayer.stopPlayback();
    }
}
