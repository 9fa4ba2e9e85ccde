/*
 * Walks the child views of up to three content layouts of CyBGMShopSearchForm and tells each list
 * row of the expected kind to redraw its progress. contentLayout1 is checked for ShopImageListItem
 * rows, contentLayout3 for ShopSongListItem rows and contentLayout5 for ShopSearchLyricRow rows.
 * Views of any other class are skipped.
 */
package com.drabenia.android.cybgm;

import android.view.View;

import com.drabenia.android.cybgm.layout.ShopImageListItem;
import com.drabenia.android.cybgm.layout.ShopSearchLyricRow;
import com.drabenia.android.cybgm.layout.ShopSongListItem;

/**
 *
 * Runnable implementation for list refresh calls
 *
 */
final class SearchListRefreshRunnable implements Runnable {

    final CyBGMShopSearchForm form;

    SearchListRefreshRunnable(CyBGMShopSearchForm form) {
        this.form = form;
    }

    @Override
    public final void run() {
        // A null layout is skipped, so the runnable can run before any of the three layouts exist.
        if (form.contentLayout1 != null) {
            for (int i=0; i < form.contentLayout1.getChildCount(); i++) {
                View v = form.contentLayout1.getChildAt(i);
                // The test matches the exact class name, so a subclass would not pass; the cast
                // below relies on this check.
                if (v.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopImageListItem")) {
                    ShopImageListItem item = (ShopImageListItem) v;
                    item.refreshProgress();
                }
            }
        }

        if (form.contentLayout3 != null) {
            for (int i=0; i < form.contentLayout3.getChildCount(); i++) {
                View v = form.contentLayout3.getChildAt(i);
                if (v.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopSongListItem")) {
                    ShopSongListItem item = (ShopSongListItem) v;
                    // Song and lyric rows are updated with updateProgress rather than
                    // refreshProgress.
                    item.updateProgress();
                }
            }
        }
        
        if (form.contentLayout5 != null) {
            for (int i=0; i < form.contentLayout5.getChildCount(); i++) {
                View v = form.contentLayout5.getChildAt(i);
                if (v.getClass().getName().equals("com.drabenia.android.cybgm.layout.ShopSearchLyricRow")) {
                    ShopSearchLyricRow item = (ShopSearchLyricRow) v;
                    item.updateProgress();
                }
            }
        }
    }
}
