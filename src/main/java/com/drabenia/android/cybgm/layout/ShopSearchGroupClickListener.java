/*
 * Holds its group row and does nothing on click; the row's touch handler opens the detail screen.
 */
package com.drabenia.android.cybgm.layout;

import android.view.View;

final class ShopSearchGroupClickListener implements View.OnClickListener {

	final ShopSearchGroupRow owner;
	
    ShopSearchGroupClickListener(ShopSearchGroupRow row) {
		owner = row;
	}

	public final void onClick(View v) {
	}
}
