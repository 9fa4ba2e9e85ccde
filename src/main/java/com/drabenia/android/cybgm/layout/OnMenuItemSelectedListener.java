/*
 * Callback that receives the view id of a tapped top-menu control.
 */
package com.drabenia.android.cybgm.layout;

public interface OnMenuItemSelectedListener {
	
	public abstract void onItemSelected(int id);
}
