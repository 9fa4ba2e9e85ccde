/*
 * Refreshes the adapter when posted to its handler, so the refresh runs on that handler's thread.
 */
package com.drabenia.android.cybgm.shop;

final class NotifyDataChangedRunnable implements Runnable {
	final ShopSearchAdapter owner;

	NotifyDataChangedRunnable(ShopSearchAdapter listAdapter) {
		owner = listAdapter;
	}

	public void run() {
		owner.notifyDataSetChanged();
	}

}
