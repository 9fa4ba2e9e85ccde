/*
 * Declares one callback with no arguments, onTriggered, returning nothing.
 */
package com.drabenia.android.cybgm.layout;

public interface OnTriggerListener {
	
	public abstract void onTriggered();
}
