/*
 * Holds a shop song row's container, title and artist texts, cover image with its loading spinner,
 * buy button and preview progress bar, so that recycled rows skip the lookups.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShopImageRowHolder {
	RelativeLayout container = null;
	
	TextView title = null;
	TextView artist = null;
	
	ProgressBar loadingIndicator = null;
	ImageView cover = null;
	
	ImageButton buyButton = null;
	
	ProgressBar previewProgress = null;
}
