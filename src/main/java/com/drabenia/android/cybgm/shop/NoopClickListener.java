/*
 * Click listener for album adapter rows; its onClick does nothing and it only holds the adapter.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	final BgmAlbumAdapter owner;
	
	NoopClickListener(BgmAlbumAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
