/*
 * Feeds a list view with one row per song record, showing title, artist and a grade icon, and
 * wires each row to a touch listener that starts playback. The record list passed in is cast to
 * RecordList for row data and is also handed to a SongSelectionManager, so the rows and the
 * selection work on the same items. The play task reaches the context and selection through their
 * package-visible fields.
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
import com.drabenia.android.cybgm.media.SongSelectionManager;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class BgmAlbumSongAdapter extends BaseAdapter {
	Context context = null;
	private Typeface typeface = null;
	private LayoutInflater inflater;
	private RecordList songs;
	/**
	 * Read by BgmAlbumSongPlayTask, which clears, reselects and uploads through it.
	 */
	SongSelectionManager selection;
	
	public BgmAlbumSongAdapter(Context c, OpenDataSession items) {
		context = c;
		// Loaded once per adapter and applied when a row view is first inflated, so recycled rows
		// keep the font.
		typeface = Typeface.createFromAsset(c.getAssets(), "fonts/YDYGO540.ttf");
		inflater = LayoutInflater.from(c);
		songs = (RecordList) items;
		selection = new SongSelectionManager(items);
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
		// Row ids are positions, so an id stays tied to a record only while the list is unchanged.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BgmAlbumSongViewHolder holder;

		// A null convertView means there is no recycled row to reuse. The holder built here is
		// stored as the view's tag so that later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_bgmalbumsong_list, null);
			holder = new BgmAlbumSongViewHolder();

			holder.layout = (RelativeLayout) convertView.findViewById(R.id.row_bgmalbumsong_layout);
			holder.gradeIcon = (ImageView) convertView.findViewById(R.id.icon_19);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setTypeface(typeface);
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.artist.setTypeface(typeface);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);
		} else {
			holder = (BgmAlbumSongViewHolder) convertView.getTag();
		}
		
		// Only the exact value "Y" shows the icon, and any other value hides it with GONE, which
		// also frees its space. Both branches set visibility because a recycled row may still
		// carry the previous song's state.
		if (songs.getItem(position).getAttribute("grade_yn").equals("Y")) {
			holder.gradeIcon.setVisibility(ImageView.VISIBLE);
		} else {
			holder.gradeIcon.setVisibility(ImageView.GONE);
		}

		holder.title.setText(songs.getItem(position).getAttribute("song_name"));
		holder.artist.setText(songs.getItem(position).getAttribute("artist_name"));
		
		// A fresh listener is bound on every call, so a recycled row reports the position it now
		// shows, not the one it was created for.
		holder.layout.setOnTouchListener(new BgmAlbumSongTouchListener(this, position));
		
		// Setting a click listener makes the layout clickable, so it consumes ACTION_DOWN and the
		// later ACTION_UP or ACTION_CANCEL reaches the touch listener, which returns false.
		holder.layout.setOnClickListener(new BgmAlbumSongClickListener(this));
		return convertView;
	}
}
