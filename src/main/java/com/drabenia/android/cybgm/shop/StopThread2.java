package com.drabenia.android.cybgm.shop;

/**
 * Used when the playing row is released; calls player.onRinging() off the UI thread.
 */
final class StopThread2 extends Thread {
	final PreviewTouchListener2 owner;

	StopThread2(PreviewTouchListener2 listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.owner.player.onRinging();
	}
}
