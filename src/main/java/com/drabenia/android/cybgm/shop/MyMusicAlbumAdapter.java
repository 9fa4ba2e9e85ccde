/*
 * Feeds a list view with one row per album record, showing the album name as the title and the
 * artist name beneath it. Each row is wired to MyMusicAlbumTouchListener. The songs and context
 * fields are package-visible because that listener reads the touched record through them and
 * starts the album's song screen.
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

public final class MyMusicAlbumAdapter extends BaseAdapter {
	Context context = null;
	private Typeface typeface = null;
	private LayoutInflater inflater;
	RecordList songs;
	
	public MyMusicAlbumAdapter(Context c, OpenDataSession items) {
		context = c;
		typeface = Typeface.createFromAsset(c.getAssets(), "fonts/YDYGO540.ttf");
		inflater = LayoutInflater.from(c);
		songs = (RecordList) items;
	}

	@Override
	public final int getCount() {
		return songs.size();
	}

	@Override
	public final Object getItem(int position) {
		return songs.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they follow the row, not the album, if the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MyMusicAlbumViewHolder holder;
		
		// With no recycled view, a row is inflated without a parent. Its holder is stored as the
		// tag so that reused rows skip the findViewById lookups.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.row_mymusic_album_list, null);

			holder = new MyMusicAlbumViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.row_mymusic_album_layout);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setTypeface(typeface);
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.artist.setTypeface(typeface);

			convertView.setTag(holder);
		} else {
			holder = (MyMusicAlbumViewHolder) convertView.getTag();
		}
		
		// Both values are read on every bind because a recycled row may still show another album.
		String album = songs.getItem(position).getAttribute("album_name");
		String artist = songs.getItem(position).getAttribute("artist_name");
		
		holder.title.setText(album);
		holder.artist.setText(artist);

		// A new listener on each bind keeps the position in step with the row that a recycled view
		// now shows.
		holder.layout.setOnTouchListener(new MyMusicAlbumTouchListener(this, position));
    
		// The click listener makes the layout clickable, so it keeps receiving the gesture and the
		// touch listener gets the release even though it returns false on ACTION_DOWN.
		holder.layout.setOnClickListener(new MyMusicAlbumClickListener(this));
		return convertView;
	}
}
