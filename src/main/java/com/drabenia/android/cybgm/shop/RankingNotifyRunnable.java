/*
 * Refreshes a RankingListAdapter on the thread of the Handler that onPlaybackStopped posts it to.
 */
package com.drabenia.android.cybgm.shop;

final class RankingNotifyRunnable implements Runnable {
    final RankingListAdapter adapter;
    
    RankingNotifyRunnable(RankingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
    }

}
