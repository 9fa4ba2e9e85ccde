/*
 * Holds its more row and does nothing on click; the row's touch handler opens the detail screen.
 */
package com.drabenia.android.cybgm.layout;

import android.view.View;

final class ShopSearchMoreClickListener implements View.OnClickListener {

	final ShopSearchMoreRow owner;
	
    ShopSearchMoreClickListener(ShopSearchMoreRow row) {
		owner = row;
	}

	public final void onClick(View v) {
	}
}
