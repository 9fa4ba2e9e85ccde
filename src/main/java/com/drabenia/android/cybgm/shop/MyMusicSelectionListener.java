/*
 * Callback that MyMusicClickListener fires after every row tap, including a refused one.
 */
package com.drabenia.android.cybgm.shop;

public interface MyMusicSelectionListener {
	public void onSelectionChanged();
}
