/*
 * Callback that LayoutMyMusicTopMenuSub calls when the sort label is released.
 */
package com.drabenia.android.cybgm.layout;

public interface OnSortSelectedListener {
	
	public abstract void onSortSelected();
}
