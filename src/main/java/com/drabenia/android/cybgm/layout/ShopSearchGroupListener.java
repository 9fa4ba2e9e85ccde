/*
 * Callback a group row fires after it launches the detail screen on touch release.
 */
package com.drabenia.android.cybgm.layout;

public interface ShopSearchGroupListener {
	void onRowClicked();
}
