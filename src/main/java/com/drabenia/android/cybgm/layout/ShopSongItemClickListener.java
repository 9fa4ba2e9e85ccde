/*
 * Holds its ShopSongListItem owner, but its click handler body is empty, so clicks do nothing.
 */
package com.drabenia.android.cybgm.layout;

import android.view.View;

final class ShopSongItemClickListener implements View.OnClickListener {
	final ShopSongListItem owner;
	
	ShopSongItemClickListener(ShopSongListItem owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		
	}
}
