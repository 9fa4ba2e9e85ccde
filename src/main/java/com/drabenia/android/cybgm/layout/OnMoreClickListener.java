/*
 * Callback that ShopTitleRow fires with its bound position when its more button is clicked.
 */
package com.drabenia.android.cybgm.layout;

public interface OnMoreClickListener {
	public abstract void onMoreClicked(int position);
}
