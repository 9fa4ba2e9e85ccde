/*
 * Refreshes the image list adapter reached through a preview touch listener; it is posted to the
 * adapter's handler when a row is released.
 */
package com.drabenia.android.cybgm.shop;

final class NotifyDataRunnable implements Runnable {
	final PreviewTouchListener owner;
	
	NotifyDataRunnable(PreviewTouchListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		this.owner.owner.notifyDataSetChanged();
	}
}
