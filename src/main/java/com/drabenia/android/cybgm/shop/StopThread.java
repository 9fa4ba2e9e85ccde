/*
 * Calls onRinging on the adapter's shared player from a background thread; RowTouchListener starts
 * it when the playing row is tapped again.
 */
package com.drabenia.android.cybgm.shop;

final class StopThread extends Thread {
    final RowTouchListener touchListener;
    
    StopThread(RowTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void run() {
        this.touchListener.adapter.player.onRinging();
    }

}
