/*
 * Binds the records of a session to mini homepage music rows. Each row shows title and artist in
 * the bundled font, plus a badge when the record is graded. Each bind gives the row new touch and
 * click listeners that hold this adapter. The context and selection fields are package-visible so
 * those listeners and other shop code can reach them through the adapter.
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

/**
 * List adapter for mini homepage music rows. The items must be a RecordList or the cast throws.
 * The selection manager is built from the same object.
 */
public final class MiniHompyMusicListAdapter extends BaseAdapter {
	Context context = null;
	private Typeface typeface = null;
	private LayoutInflater inflater;
	private RecordList songs;
	/**
	 * Built from the same session object as songs, so the selection and the rows share one data
	 * set.
	 */
	SongSelectionManager selection;
	
	public MiniHompyMusicListAdapter(Context c, OpenDataSession items) {
		context = c;
		// The font is loaded once per adapter and applied only to newly inflated rows.
		typeface = Typeface.createFromAsset(c.getAssets(), "fonts/YDYGO540.ttf");
		inflater = LayoutInflater.from(c);
		songs = (RecordList) items;
		selection = new SongSelectionManager(items);
	}

	@Override
	public final int getCount() {
		// One row per record in the session.
		return songs.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the record itself, the same object getView reads its attributes from.
		return songs.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable if the list contents change.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MiniHompyMusicViewHolder holder;
		
		// Rows are recycled. The holder stored in the tag saves repeating the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_minihompymusic_list, null);
			holder = new MiniHompyMusicViewHolder();

			// These lookups and the font setting run only when a row is first inflated; a recycled
			// row already carries them.
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.row_minihompymusic_layout);
			holder.gradeIcon = (ImageView) convertView.findViewById(R.id.icon_19);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setTypeface(typeface);
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.artist.setTypeface(typeface);

			convertView.setTag(holder);
		}
		else
		{
			holder = (MiniHompyMusicViewHolder)convertView.getTag();
		}
		
		// Both branches set visibility because a recycled row keeps the previous row's badge
		// state.
		if (songs.getItem(position).getAttribute("grade_yn").equals("Y")) {
			holder.gradeIcon.setVisibility(ImageView.VISIBLE);
		} else {
			holder.gradeIcon.setVisibility(ImageView.GONE);
		}
		
		String songName = songs.getItem(position).getAttribute("song_name");
		String artistName = songs.getItem(position).getAttribute("artist_name");

		holder.title.setText(songName);
		holder.artist.setText(artistName);

		// Listeners are replaced on every bind so they carry this row's position, not a stale one
		// from recycling.
		holder.layout.setOnTouchListener(new MiniHompyMusicTouchListener(this, position));
	    
		// The click listener gets only the adapter, not the position.
		holder.layout.setOnClickListener(new MiniHompyMusicClickListener(this));
		return convertView;
	}
}
