/*
 * A row click listener whose onClick returns without acting; registering it keeps the album row
 * clickable so touches arrive.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class MyMusicAlbumClickListener implements View.OnClickListener {
	final MyMusicAlbumAdapter adapter;

	MyMusicAlbumClickListener(MyMusicAlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
	}
}
