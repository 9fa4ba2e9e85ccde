/*
 * Binds a RecordList of recently played songs to rows that show the title, the artist and a grade
 * icon for records whose grade_yn is Y. Each bind attaches a RecentPlayTouchListener carrying the
 * row position and a RecentPlayClickListener. A SongSelectionManager is built over the same items
 * and exposed to the package through the selection field.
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

public final class RecentPlayAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater inflater;
	private Typeface typeface = null;

	/**
	 * Cast from the session given to the constructor, which must be a RecordList.
	 */
	private RecordList songs;
	SongSelectionManager selection;

	public RecentPlayAdapter(Context c, OpenDataSession items) {
		context = c;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		inflater = LayoutInflater.from(c);
		this.songs = (RecordList)items;
		
		selection = new SongSelectionManager(items);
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
		RecentPlayRowHolder holder;

		// A row is inflated once and its views are cached in a RecentPlayRowHolder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_recentplay_list, null);

			holder = new RecentPlayRowHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.row_recentplay_layout);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.icon_19);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.artistView = (TextView) convertView
					.findViewById(R.id.artist);
			
			convertView.setTag(holder);
		} else {
			holder = (RecentPlayRowHolder) convertView.getTag();
		}

		// Visibility is set in both branches because recycled rows keep the last song's state.
		if(songs.getItem(position).getAttribute("grade_yn").equals("Y")){
			holder.icon.setVisibility(View.VISIBLE);
		}else{
			holder.icon.setVisibility(View.GONE);
		}
		
		holder.titleView.setText(songs.getItem(position).getAttribute("song_name"));
		// The font is applied on every bind, not once at inflation, so every row ends up in the
		// same font.
		holder.titleView.setTypeface(typeface);
		
		holder.artistView.setText(songs.getItem(position).getAttribute("artist_name"));
		holder.artistView.setTypeface(typeface);

		// Listeners are recreated on each bind so the position follows the song now in this row.
		holder.container.setOnTouchListener(new RecentPlayTouchListener(this, position));
		holder.container.setOnClickListener(new RecentPlayClickListener(this));
		
		return convertView;
	}
}
