/*
 * Caches a music row's layout and text views, kept in the row's tag.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class MiniHompyRowHolder 
{
	RelativeLayout layout;
	TextView title;
	TextView artist;
}
