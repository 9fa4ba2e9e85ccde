/*
 * Handles touches on one genre row. A press shows the pressed look and a cancel restores the
 * normal look. A release restores it and opens the genre pop form, passing the genre code and name
 * of the record at the stored position. Returning false leaves the row's own touch handling in
 * place.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMShopGenrePopForm;
import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;

final class ShopGenreTouchListener implements View.OnTouchListener {
	final ShopGenreListAdapter owner;
	/**
	 * The constructor always overwrites the -1 default.
	 */
	int position = -1;
	
	public ShopGenreTouchListener(ShopGenreListAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position;
	}
	
	/**
	 * Switches the background, title color and arrow icon state together, so the three never
	 * disagree.
	 */
	private static void setRowPressed(View v, boolean pressed) {
		TextView tv = (TextView) v.findViewById(R.id.genre_title);
		ImageView iv = (ImageView) v.findViewById(R.id.arrow_icon);
		
		if (pressed) {
			v.setBackgroundResource(R.color.listview_pressed);
			tv.setTextColor(v.getResources().getColor(R.color.shop_genre_list_title_pressed));
			
			iv.setPressed(true);
		} else {
			v.setBackgroundResource(R.color.listview_normal);
			tv.setTextColor(v.getResources().getColor(R.color.shop_genre_list_title));
			
			iv.setPressed(false);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setRowPressed(v, true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			setRowPressed(v, false);
			
			// The record is read from the data source at release time, using the position fixed
			// when the row was bound.
			Record item = owner.dataSource.getItem(position);
			
			Intent intent = new Intent(owner.context, CyBGMShopGenrePopForm.class);
			
			intent.putExtra("genre_code", item.getAttribute("genre_code"));
			intent.putExtra("genre_name", item.getAttribute("genre_name"));
			
			owner.context.startActivity(intent);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			setRowPressed(v, false);
		}
		
		return false;
	}
}
