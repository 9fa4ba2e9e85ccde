/*
 * Click handler for a ranking row's item layout; its onClick does nothing.
 */
package com.drabenia.android.cybgm.layout;

import android.view.View;

final class ShopRankingItemClickListener implements View.OnClickListener {

	final ShopRankingListItem layout;

	ShopRankingItemClickListener(ShopRankingListItem layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
	}

}
