/*
 * Walks the children of CyBGMShopForm's contentLayout and asks each ranking or image row to
 * refresh its progress display. Other views are skipped, and a null layout does nothing.
 */
package com.drabenia.android.cybgm;

import android.view.View;

import com.drabenia.android.cybgm.layout.ShopImageListItem;
import com.drabenia.android.cybgm.layout.ShopRankingListItem;

/**
 *
 * Runnable implementation for list refresh calls
 *
 */
final class ShopListRefreshRunnable implements Runnable {

    final CyBGMShopForm form;

    ShopListRefreshRunnable(CyBGMShopForm form) {
        this.form = form;
    }

    @Override
    public final void run() {
        if (form.contentLayout != null) {
            for (int i=0; i < form.contentLayout.getChildCount(); i++) {
                View v = form.contentLayout.getChildAt(i);
                // The tests match exact class names, so subclasses don't pass, and the two tests
                // cannot both hold for one view.
                if (v.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopRankingListItem")) {
                    ShopRankingListItem item = (ShopRankingListItem) v;
                    item.refreshProgress();
                }
                if (v.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopImageListItem")) {
                    ShopImageListItem item = (ShopImageListItem) v;
                    item.refreshProgress();
                }
            }
        }
    }
}
