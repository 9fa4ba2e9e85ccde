/*
 * Holds a reference to its ShopSearchLyricRow owner, but its click handler has an empty body, so
 * clicks do nothing.
 */
package com.drabenia.android.cybgm.layout;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	final ShopSearchLyricRow owner;

	EmptyClickListener(ShopSearchLyricRow owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		
	}
}
