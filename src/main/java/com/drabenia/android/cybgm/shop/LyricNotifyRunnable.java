/*
 * Refreshes a LyricSearchAdapter on the thread of the Handler that onPlaybackStopped posts it to.
 */
package com.drabenia.android.cybgm.shop;

final class LyricNotifyRunnable implements Runnable {
    final LyricSearchAdapter adapter;
    
    LyricNotifyRunnable(LyricSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
    }

}
