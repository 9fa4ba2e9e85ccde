/*
 * Callback that ShopSongBuyingClickListener calls right after opening the buying screen.
 */
package com.drabenia.android.cybgm.layout;

public interface OnBuyingStartedListener {
	public abstract void onBuyingStarted();
}
