/*
 * Callback that MyMusicIndexClickListener fires after every row tap, whether the tap selected a
 * song, deselected one or was refused.
 */
package com.drabenia.android.cybgm.shop;

public interface IndexSelectionListener {
	public void onSelectionChanged();
}
