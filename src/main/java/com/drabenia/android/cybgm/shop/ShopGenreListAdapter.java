/*
 * Shows one row per genre record, with the genre name in a font loaded from the assets. Rows are
 * recycled through a holder stored as the view tag. Each bind attaches a new touch listener that
 * carries the row position and opens the genre screen on release, plus an empty click listener.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class ShopGenreListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	
	RecordList dataSource = null;
	Context context = null;
	
	private Typeface typeface = null;
	
	/**
	 * The session must be a non-null RecordList: it is cast here, and getCount and getView read it
	 * without a check.
	 */
	public ShopGenreListAdapter(Context context, OpenDataSession dataSource) {
		this.context = context;
		this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/YDYGO540.ttf");
		
		this.inflater = LayoutInflater.from(context);
		
		this.dataSource =  (RecordList) dataSource;
	}
	
	@Override
	public int getCount() {
		return this.dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataSource.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.row_shop_genre_list, null);
			
			ShopGenreRowHolder holder = new ShopGenreRowHolder();
			
			holder.container = (RelativeLayout) convertView.findViewById(R.id.row_shop_genre_list);
			
			holder.genreTitle = (TextView) convertView.findViewById(R.id.genre_title);
			holder.genreTitle.setTypeface(this.typeface);
			
			convertView.setTag(holder);
		}
		
		ShopGenreRowHolder holder = (ShopGenreRowHolder) convertView.getTag();
		
		holder.genreTitle.setText(this.dataSource.getItem(position).getAttribute("genre_name")); 
		
		// The listeners are replaced on every bind, so a recycled row always points at the
		// position it now shows.
		holder.container.setOnTouchListener(new ShopGenreTouchListener(this, position));
		// Setting a click listener makes the row clickable, so it takes ACTION_DOWN and goes on
		// receiving the later events the touch listener needs, since that listener returns false.
		holder.container.setOnClickListener(new ShopGenreClickListener(this));
		
		return convertView;
	}
}
