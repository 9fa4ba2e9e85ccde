/*
 * A row click listener whose onClick returns without acting; registering it keeps the artist row
 * clickable so touches arrive.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class MyMusicArtistClickListener implements View.OnClickListener {
	final MyMusicArtistAdapter adapter;

	MyMusicArtistClickListener(MyMusicArtistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
	}

}
