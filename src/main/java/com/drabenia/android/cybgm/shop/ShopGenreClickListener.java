/*
 * Click listener for genre rows whose onClick does nothing; the genre touch listener opens the
 * genre screen instead.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class ShopGenreClickListener implements View.OnClickListener {
	final ShopGenreListAdapter owner;
	
	ShopGenreClickListener(ShopGenreListAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
