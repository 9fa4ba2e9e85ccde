/*
 * Binds the player's playlist RecordList to rows and marks the song currently playing with an icon
 * beside its title. setPlaying stores which song is playing and whether playback is active, and
 * getView compares each row's link_code with that song. Row touches go to PlaylistTouchListener,
 * which uses the stored playing state and the row position to decide whether to start playback.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.media.DataSong;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class PlaylistAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater inflater;
	private Typeface typeface = null;
	RecordList songs;
	
	/**
	 * Read only when isPlaying is true, so it must be non-null whenever that flag is set.
	 */
	DataSong playingSong = null;
	boolean isPlaying = false;

	public PlaylistAdapter(Context c, OpenDataSession items) {
		context = c;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		inflater = LayoutInflater.from(c);
		songs = (RecordList)items;
	}

	/**
	 * Does not refresh the list itself; the caller must notify the adapter for the marker to move.
	 */
	public void setPlaying(DataSong song, boolean isplay) {
		playingSong = song;
		isPlaying = isplay;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaylistHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_player_playlist_list, null);

			holder = new PlaylistHolder();
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.row_playlist_layout);
			holder.gradeIcon = (ImageView) convertView
					.findViewById(R.id.icon_19);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.titleView.setTypeface(typeface);
			holder.artistView = (TextView) convertView
					.findViewById(R.id.artist);
			holder.artistView.setTypeface(typeface);
			
			convertView.setTag(holder);
		} else {
			holder = (PlaylistHolder) convertView.getTag();
		}

		if(songs.getItem(position).getAttribute("grade_yn").equals("Y")){
			holder.gradeIcon.setVisibility(View.VISIBLE);
		}else{
			holder.gradeIcon.setVisibility(View.GONE);
		}
		
		holder.titleView.setText(songs.getItem(position).getAttribute("song_name"));
		holder.artistView.setText(songs.getItem(position).getAttribute("artist_name"));
		holder.linkCode = songs.getItem(position).getAttribute("link_code");

		// isPlaying is checked first so playingSong is never dereferenced while playback is off.
		if(isPlaying 
				&& songs.getItem(position).getAttribute("link_code").equals(playingSong.getLinkCode())){
			
			// The 4 pixel padding separates the marker icon from the title text.
			holder.titleView.setCompoundDrawablePadding(4);
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bgm_list_icon01, 0);
		}else{
			// Padding and drawable are cleared on every other row because a recycled row may have
			// been the playing one.
			holder.titleView.setCompoundDrawablePadding(0);
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Listeners are recreated on each bind so the captured position matches the song now
		// shown.
		holder.rowLayout.setOnTouchListener(new PlaylistTouchListener(this, position));
		holder.rowLayout.setOnClickListener(new PlaylistClickListener(this));
		
		return convertView;
	}
}
