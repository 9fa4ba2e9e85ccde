/*
 * A section header row that inflates its layout in the constructor and shows a title in a custom
 * font. setTitle looks up the title view on each call and applies the typeface before setting the
 * text. setBackground passes the drawable to setBackgroundDrawable.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

public final class ShopSearchTitleRow extends LinearLayout {

	private TextView titleView = null;
	private Typeface typeface = null;

	public ShopSearchTitleRow(Context context) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.row_shop_search_title, this, true);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
	}

	public final void setTitle(CharSequence title) {
		titleView = (TextView)findViewById(R.id.title);
		titleView.setTypeface(typeface);
		titleView.setText(title);
	}
	
    public final void setBackground(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}
}
