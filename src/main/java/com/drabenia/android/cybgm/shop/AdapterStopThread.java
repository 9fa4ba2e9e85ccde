/*
 * Stops the shared player's current preview off the UI thread by calling its onRinging.
 */
package com.drabenia.android.cybgm.shop;

final class AdapterStopThread extends Thread {
	final AdapterPreviewTouchListener owner;

	AdapterStopThread(AdapterPreviewTouchListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.owner.player.onRinging();
	}
}
