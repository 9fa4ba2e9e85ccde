/*
 * Holds the PreviewTouchListener that created it and, once started, stops the player of that
 * listener's adapter, reached through owner.owner.
 */
package com.drabenia.android.cybgm.shop;

/**
 * Stops the preview on a worker thread instead of the UI thread.
 */
final class PreviewStopThread extends Thread {
	final PreviewTouchListener owner;
	
	PreviewStopThread(PreviewTouchListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void run() {
		owner.owner.player.stopPlayback();
	}
}
