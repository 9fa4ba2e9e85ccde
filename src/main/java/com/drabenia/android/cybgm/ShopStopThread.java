/*
 * Thread that stops the shop screen's player, form.player, from run; it is the CyBGMShopForm
 * counterpart of SearchStopThread.
 */
package com.drabenia.android.cybgm;

/**
 *
 * Thread implementation for player operations
 *
 */
final class ShopStopThread extends Thread {

    final CyBGMShopForm form;

    /**
     * Class constructor
     */
    ShopStopThread(CyBGMShopForm form) {
        super();
        this.form = form;
    }

    @Override 
    public final void run() {
        // The only work is stopping the player, done on this thread rather than the caller's.
        form.player.stopPlayback();
    }
}
