/*
 * Caches the views of one music row so an adapter can reuse them without repeated lookups.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MiniHompyMusicViewHolder {
	RelativeLayout layout;
	ImageView gradeIcon;
	TextView title;
	TextView artist;
}
