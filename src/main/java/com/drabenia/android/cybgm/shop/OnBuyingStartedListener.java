/*
 * Callback the shop adapter fires after it opens the buying form.
 */
package com.drabenia.android.cybgm.shop;

public interface OnBuyingStartedListener {
	public void onBuyingStarted();
}
