/*
 * One-shot worker kept off the UI thread; owner.owner is the touch listener's adapter, whose
 * player receives the call.
 */
package com.drabenia.android.cybgm.shop;

/**
 * Used when the playing row is released; calls player.onRinging() off the UI thread.
 */
final class LyricStopThread extends Thread {
	final LyricPreviewTouchListener owner;

	LyricStopThread(LyricPreviewTouchListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.owner.player.onRinging();
	}
}
