/*
 * Holds references only, with no logic; every field stays null until the code that builds the row
 * sets it.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder kept in each row's tag by ShopSearchAdapter.getView.
 */
final class ShopSearchRowHolder {
	RelativeLayout layout = null;
	TextView title = null;
	TextView artist = null;
	ImageButton buyButton = null;
	ProgressBar progress = null;
}
