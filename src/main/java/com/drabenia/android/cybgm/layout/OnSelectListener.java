/*
 * Callback that receives a view id; the search key listener passes search_ok when Enter is
 * pressed.
 */
package com.drabenia.android.cybgm.layout;

public interface OnSelectListener {
	public abstract void onSelected(int id);
}
