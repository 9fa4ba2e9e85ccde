/*
 * Caches an album row's layout, title and artist views for reuse by the adapter.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class MyMusicAlbumViewHolder {
	RelativeLayout	layout;
	TextView	title;
	TextView	artist;
}
