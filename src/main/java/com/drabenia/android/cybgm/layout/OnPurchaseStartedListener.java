/*
 * Declares one callback with no arguments, onPurchaseStarted, returning nothing.
 */
package com.drabenia.android.cybgm.layout;

public interface OnPurchaseStartedListener {
	public abstract void onPurchaseStarted();
}
