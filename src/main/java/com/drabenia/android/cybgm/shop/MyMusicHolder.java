/*
 * Caches one MyMusicAdapter row's views in the view tag so recycled rows skip findViewById.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MyMusicHolder {
	RelativeLayout rowLayout;
	ImageView gradeIcon;
	TextView  titleView;
	TextView  artistView;
	ImageView checkIcon;
}
