/*
 * Callback a more row fires after it launches the detail screen on touch release.
 */
package com.drabenia.android.cybgm.layout;

public interface ShopSearchMoreListener {
	void onMoreClicked();
}
