/*
 * Refreshes the owning shop image adapter when run; the adapter posts it through its handler after
 * playback stops, and the refresh is dropped while a row is pressed.
 */
package com.drabenia.android.cybgm.shop;

final class AdapterRefreshRunnable implements Runnable {
	final ShopImageListAdapter owner;
	
	AdapterRefreshRunnable(ShopImageListAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void run() {
		this.owner.notifyDataSetChanged();
	}
}
