/*
 * Callback that a ranking shop row fires after it opens the purchase screen.
 */
package com.drabenia.android.cybgm.layout;

public interface OnRankingPurchaseListener {
	public abstract void onPurchase();
}
