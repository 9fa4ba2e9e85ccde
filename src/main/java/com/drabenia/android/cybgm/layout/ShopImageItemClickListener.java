/*
 * Click handler for an image row's item layout; its onClick does nothing.
 */
package com.drabenia.android.cybgm.layout;

import android.view.View;

final class ShopImageItemClickListener implements View.OnClickListener {

	final ShopImageListItem layout;

	ShopImageItemClickListener(ShopImageListItem layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
	}

}
