/*
 * A "more" row at the end of a search section that opens the detail form for the stored keyword
 * and section on touch release. bind stores the two values that onTouch later reads, so a row
 * touched before bind sends a null keyword and section -1. While the row is pressed,
 * setPressedState recolors it, and the optional listener is told after each launch.
 */
package com.drabenia.android.cybgm.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMShopSearchDetailForm;
import com.drabenia.android.cybgm.R;

public final class ShopSearchMoreRow extends RelativeLayout implements View.OnTouchListener {

	protected Context context = null;
	
	protected int section = -1;
	protected String keyword = null;
	protected String searchId = null;
	
	protected RelativeLayout rowLayout = null;
	protected TextView moreLabel = null;
	
	private Typeface typeface = null;
	private ShopSearchMoreListener listener = null;

	/**
	 * Same touch flow as the group row, returning false so the click listener still fires; the
	 * Intent carries only the keyword and section, with no search id.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPressedState(v, true);
				
				break;
			case MotionEvent.ACTION_UP:
				setPressedState(v, false);
				
				Intent intent = new Intent(context, CyBGMShopSearchDetailForm.class);
				
				intent.putExtra("keyword", keyword);
				intent.putExtra("section", section);
				
				context.startActivity(intent);
				
				if (listener != null)
					listener.onMoreClicked();
				
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				setPressedState(v, false);
				break;
		}
		
		return false;
	}

	public ShopSearchMoreRow(Context context) {
		super(context);
		this.context = context;
		
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.row_shop_search_more, this, true);
		
		rowLayout = (RelativeLayout)findViewById(R.id.row_shop_search_more);
		moreLabel = (TextView)findViewById(R.id.search_more);
		moreLabel.setTypeface(typeface);
		
		rowLayout.setOnTouchListener(this);
		rowLayout.setOnClickListener(new ShopSearchMoreClickListener(this));
	}

	public final void setListener(ShopSearchMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the background and the label color change; this row has no arrow.
	 */
	private void setPressedState(View v, boolean flag) {
		if (flag) {
			rowLayout.setBackgroundResource(R.color.listview_pressed);
			moreLabel.setTextColor(v.getResources().getColor(R.color.shop_search_list_title_pressed));
		}
		else {
			rowLayout.setBackgroundResource(R.color.listview_normal);
			moreLabel.setTextColor(v.getResources().getColor(R.color.shop_search_list_title));
		}
	}

	public final void bind(String keyword, int section) {
		this.keyword = keyword;
		this.section = section;
	}
}
