/*
 * A row click listener whose onClick returns without acting; registering it keeps the row
 * clickable so touch events arrive.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class BgmAlbumSongClickListener implements View.OnClickListener {
	final BgmAlbumSongAdapter adapter;

	BgmAlbumSongClickListener(BgmAlbumSongAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
	}

}
