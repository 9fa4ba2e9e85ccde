/*
 * Caches a folder row's layout and title views for reuse by the adapter.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class MyMusicFolderViewHolder {
	RelativeLayout	layout;
	TextView	title;
}
