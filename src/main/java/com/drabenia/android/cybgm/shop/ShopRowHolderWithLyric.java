/*
 * Caches a shop row's layout, title, artist, buy button, progress bar and lyric text view, all
 * starting null.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShopRowHolderWithLyric {
	RelativeLayout layout = null;
	TextView title = null;
	TextView artist = null;
	ImageButton buyButton = null;
	ProgressBar progress = null;
	TextView lyric = null;
}
