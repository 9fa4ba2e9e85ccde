/*
 * Caches one artist row's header and body views so a recycled row skips repeated lookups.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MyMusicArtistViewHolder {
	LinearLayout topLayout;
	TextView	indexTitle;
	RelativeLayout bottomLayout;
	TextView	title;
}
