/*
 * Binds a RecordList of albums to list rows that show the album title and a line built from a song
 * name and a song count. Rows reuse their views through a SimpleRowHolder kept in the view tag.
 * Each bind attaches a new AlbumTouchListener that carries the row position, plus a
 * NoopClickListener.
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

public final class BgmAlbumAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater inflater;
	private Typeface typeface = null;
	
	RecordList songs;
	
	
	
	public BgmAlbumAdapter(Context c, OpenDataSession items) {
		context = c;
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/YDYGO540.ttf");
		inflater = LayoutInflater.from(c);
		
		// The session passed in must really be a RecordList, or this cast fails.
		this.songs = (RecordList)items;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.getItem(position);
		
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SimpleRowHolder holder;

		// The custom font is applied only when a row is first inflated, because recycled rows keep
		// it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_bgmalbum_list, null);

			holder = new SimpleRowHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.row_bgmalbum_layout);
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.title.setTypeface(typeface);
			holder.artist = (TextView) convertView
					.findViewById(R.id.artist);
			holder.artist.setTypeface(typeface);
						
			convertView.setTag(holder);
		} else {
			holder = (SimpleRowHolder) convertView.getTag();
		}
		holder.title.setText(songs.getItem(position).getAttribute("album_title"));
		// The second line joins song_name, a fixed label, song_cnt and a closing label, so a count
		// of 12 appears between the two labels.
		holder.artist.setText(songs.getItem(position).getAttribute("song_name") + " 포함  " + songs.getItem(position).getAttribute("song_cnt") + "곡");

		// Listeners are created on every bind so that a recycled row reports its current position,
		// not the one it was first built for.
		holder.layout.setOnTouchListener(new AlbumTouchListener(this, position));
		holder.layout.setOnClickListener(new NoopClickListener(this));
		
		return convertView;
	}
}
