/*
 * Click listener attached to each recent-play row beside RecentPlayTouchListener. Its onClick body
 * is empty, though registering it still marks the row clickable.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class RecentPlayClickListener implements View.OnClickListener {
	final RecentPlayAdapter adapter;

	RecentPlayClickListener(RecentPlayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {}
}
