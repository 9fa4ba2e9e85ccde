/*
 * Click listener for song rows whose onClick does nothing; setting it still makes the row
 * clickable for the preview touch listener.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class ShopItemClickListener implements View.OnClickListener {
	final ShopImageListAdapter owner;
	
	ShopItemClickListener(ShopImageListAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
