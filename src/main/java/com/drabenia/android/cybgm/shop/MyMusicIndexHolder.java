/*
 * Caches one MyMusicIndexAdapter row's views: topLayout holds the idx heading, and bottomLayout
 * holds the tappable song part with its icons and text.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MyMusicIndexHolder {
	LinearLayout topLayout;
	RelativeLayout bottomLayout;
	
	TextView indexText;
	
	ImageView gradeIcon;
	TextView  titleView;
	TextView  artistView;
	
	ImageView checkIcon;
}
