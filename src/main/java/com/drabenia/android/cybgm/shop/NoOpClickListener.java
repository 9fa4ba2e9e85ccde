/*
 * Click listener that does nothing; setting it still makes the view clickable.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	final ShopSearchAdapter owner;

	NoOpClickListener(ShopSearchAdapter listAdapter) {
		owner = listAdapter;
	}

	public void onClick(View v) {
		// nothing
	}

}
