/*
 * Caches a simple row's layout, title and artist text views.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class SimpleRowHolder {
	RelativeLayout layout;
	TextView title;
	TextView artist;
}
