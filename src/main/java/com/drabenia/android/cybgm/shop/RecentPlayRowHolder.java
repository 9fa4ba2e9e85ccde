/*
 * Plain field bag with no logic; its fields are package-visible and are filled by whoever inflates
 * the row.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a row's child views so a recycled row needs no new lookups.
 */
final class RecentPlayRowHolder {
	RelativeLayout container;
	TextView titleView;
	TextView artistView;
	ImageView icon;
}
