/*
 * A row click listener whose onClick returns without acting; registering it keeps the folder row
 * clickable so touches arrive.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class MyMusicFolderClickListener implements View.OnClickListener {
	final MyMusicFolderAdapter adapter;

	MyMusicFolderClickListener(MyMusicFolderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
	}
}
