/*
 * Callback that the image list adapter fires after the buy button has opened the buying form.
 */
package com.drabenia.android.cybgm.shop;

public interface ShopActionListener {
	public void onBuyStarted();
}
