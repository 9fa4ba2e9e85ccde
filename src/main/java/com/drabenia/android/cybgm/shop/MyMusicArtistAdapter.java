/*
 * Feeds a list view with artist rows grouped under index headers. Each row shows the artist name
 * with its song count and leads to that artist's songs through MyMusicArtistTouchListener. A
 * header is shown only where a row's idx differs from the row before it, so grouping depends on
 * records with equal idx sitting next to each other. The songs and context fields are
 * package-visible for the listener.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class MyMusicArtistAdapter extends BaseAdapter {
	Context context = null;
	private Typeface typeface = null;
	private LayoutInflater inflater;
	RecordList songs;
	
	public MyMusicArtistAdapter(Context c, OpenDataSession items) {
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
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MyMusicArtistViewHolder holder;

		// The holder keeps header and body views together so that a recycled row can switch its
		// header on or off without new lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_mymusic_artist_list, null);
			holder = new MyMusicArtistViewHolder();

			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.row_mymusic_artist_top_layout);
			holder.indexTitle = (TextView) convertView.findViewById(R.id.idxTitle);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.row_mymusic_artist_bottom_layout);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setTypeface(typeface);

			convertView.setTag(holder);
		} else {
			holder = (MyMusicArtistViewHolder) convertView.getTag();
		}
		
		// Example: with idx values A, A, B, row 0 shows header A, row 1 hides its header and row 2
		// shows header B. Every branch sets visibility explicitly because a recycled view may
		// carry the other state.
		if (position != 0) {
			String prev_idx = songs.getItem(position - 1).getAttribute("idx");
			
			if (songs.getItem(position).getAttribute("idx").equals(prev_idx)) {
				holder.topLayout.setVisibility(LinearLayout.GONE);
			} else {
				holder.topLayout.setVisibility(LinearLayout.VISIBLE);
				holder.indexTitle.setText(songs.getItem(position).getAttribute("idx"));
			}
		} else {
			//position == 0
			holder.topLayout.setVisibility(LinearLayout.VISIBLE);
			holder.indexTitle.setText(songs.getItem(position).getAttribute("idx"));
		}
		
		// Builds text such as "Name (12)" from artist_name and song_cnt.
		holder.title.setText(songs.getItem(position).getAttribute("artist_name") +
							" (" + songs.getItem(position).getAttribute("song_cnt") + ")");

		// The touch listener sits on the bottom layout alone, so touching the index header does
		// not open the artist screen.
		holder.bottomLayout.setOnTouchListener(new MyMusicArtistTouchListener(this, position));
    
		// Making the bottom layout clickable keeps the gesture flowing to it, so the touch
		// listener receives UP and CANCEL.
		holder.bottomLayout.setOnClickListener(new MyMusicArtistClickListener(this));
		return convertView;
	}
}
