/*
 * Holds a genre row's container and title view so that recycled rows skip the lookups.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShopGenreRowHolder {
	RelativeLayout container;
	TextView genreTitle;
}
