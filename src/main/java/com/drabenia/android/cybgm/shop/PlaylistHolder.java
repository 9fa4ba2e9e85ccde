/*
 * Caches one playlist row's views, plus the link_code of the song last bound to it.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PlaylistHolder {
	RelativeLayout rowLayout;
	ImageView gradeIcon;
	TextView  titleView;
	TextView  artistView;
	String linkCode;
}
