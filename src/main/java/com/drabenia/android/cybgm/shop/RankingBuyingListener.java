/*
 * Callback that BuyClickListener fires just after opening the buying form.
 */
package com.drabenia.android.cybgm.shop;

public interface RankingBuyingListener {
    public void onBuyingStarted();
}
