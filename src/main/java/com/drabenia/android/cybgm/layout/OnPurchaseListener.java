/*
 * Callback that an image shop row fires after it opens the purchase screen.
 */
package com.drabenia.android.cybgm.layout;

public interface OnPurchaseListener {
	public abstract void onImagePurchase();
}
