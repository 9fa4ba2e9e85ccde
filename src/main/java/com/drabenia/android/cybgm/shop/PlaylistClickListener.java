/*
 * Click listener set on each playlist row next to PlaylistTouchListener. Its onClick body is
 * empty, so taps act only through the touch listener.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class PlaylistClickListener implements View.OnClickListener {
	final PlaylistAdapter adapter;

	PlaylistClickListener(PlaylistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {}
}
