/*
 * A section header row with a title and a more button. The row listens to its own more button.
 * Once bindPosition has stored a position and an OnMoreClickListener, each click is forwarded as
 * onMoreClicked(position). The title setters apply the row's asset font each time they set text.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

public final class ShopTitleRow extends RelativeLayout implements View.OnClickListener {

	private Typeface typeface = null;

	private ImageButton moreButton = null;
	private TextView titleView = null;

	/**
	 * Stays -1 until bindPosition is called; clicks before then do nothing because listener is
	 * still null.
	 */
	private int position = -1;
	private OnMoreClickListener listener = null;

	public ShopTitleRow(Context context) {
		super(context);

		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.row_shop_title, this, true);

		getMoreButton().setOnClickListener(this);
	}

	/**
	 * Looks the button up on first use and caches it for later calls.
	 */
	private ImageButton getMoreButton() {
		if (moreButton == null)
			moreButton = (ImageButton) findViewById(R.id.btn_more);
		return moreButton;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_more: {
				if (listener != null)
					listener.onMoreClicked(position);
				break;
			}
		}
	}

	/**
	 * Calling this again, for example when the row is reused, replaces both the position and the
	 * listener.
	 */
	public final void bindPosition(int position, OnMoreClickListener listener) {
		this.position = position;
		this.listener = listener;
	}

	public final void setTitleResource(int resId) {
		// The title view is looked up on every call and the typeface is reapplied each time.
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(resId));
		titleView.setTypeface(typeface);
	}

	public final void setTitle(CharSequence title) {
		// The title view is looked up on every call and the typeface is reapplied each time.
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		titleView.setTypeface(typeface);
	}

	public final void setRowBackground(int resId) {
		setBackgroundResource(resId);
	}

	@Override
	public final void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}

	public final void setMoreButtonBackground(int resid) {
		getMoreButton().setBackgroundResource(resid);
	}

}
