package com.drabenia.android.cybgm.shop;

/**
 * Stops the preview on a worker thread instead of the UI thread.
 */
final class PreviewProgressThread extends Thread {
	final PreviewTouchListener owner;
	
	PreviewProgressThread(PreviewTouchListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void run() {
		owner.owner.player.stopPlayback();
	}
}
