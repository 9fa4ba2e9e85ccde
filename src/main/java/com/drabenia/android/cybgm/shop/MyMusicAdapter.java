/*
 * Shows a RecordList of songs as checkable rows and tracks the checked ones in a
 * SongSelectionManager built over the same items. Selection is keyed by each record's link_code.
 * getView draws the checked or unchecked box from the manager, and MyMusicClickListener changes
 * the manager and calls the registered MyMusicSelectionListener. clearSelection and selectAll
 * change the manager in bulk and then notify the list so every visible check box is redrawn.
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
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.media.SongSelectionManager;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class MyMusicAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private Typeface typeface;

	RecordList songs;
	SongSelectionManager selection;
	
	/**
	 * Must be set through setListener before any row is tapped, because MyMusicClickListener calls
	 * it without a check.
	 */
	MyMusicSelectionListener listener;

	public final Object getItem(int position) {
		return songs.getItem(position);
	}

	public final SongSelectionManager getSelection() {
		return selection;
	}

	public final void setListener(MyMusicSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * notifyDataSetChanged makes the bulk change visible; without it, rows already on screen keep
	 * their old check box.
	 */
	public final void clearSelection() {
		selection.toggleSelectAll();
		notifyDataSetChanged();
	}

	public final void selectAll() {
		selection.toggleSelectAllBatched();
		notifyDataSetChanged();
	}

	public MyMusicAdapter(Context c, OpenDataSession items) {
		this.context = c;
		this.inflater = LayoutInflater.from(c);
		this.songs = (RecordList) items;
		
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/YDYGO540.ttf");
		
		selection = new SongSelectionManager(items);
	}

	public int getCount() {
		return songs.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		MyMusicHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_mymusic_list, null);

			holder = new MyMusicHolder();
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.row_mymusic_layout);
			holder.gradeIcon = (ImageView) convertView
					.findViewById(R.id.icon_19);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.titleView.setTypeface(typeface);
			holder.artistView = (TextView) convertView.findViewById(R.id.artist);
			holder.artistView.setTypeface(typeface);

			holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);
		} else {
			holder = (MyMusicHolder) convertView.getTag();
		}

		Record item = songs.getItem(position);

		// Both branches are needed because a recycled row still carries the previous song's icon
		// state. Only the exact value Y shows the icon.
		if (item.getAttribute("grade_yn").equals("Y")) {
			holder.gradeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.gradeIcon.setVisibility(View.GONE);
		}

		holder.titleView.setText(item.getAttribute("song_name"));
		holder.artistView.setText(item.getAttribute("artist_name"));

		String link_code = item.getAttribute("link_code");
		// The check box is read from the selection manager, not from the view, so a recycled row
		// never shows another song's state.
		if (selection.isSelected(link_code)) {
			holder.checkIcon.setImageResource(R.drawable.bgm_check_box_check);
		} else {
			holder.checkIcon.setImageResource(R.drawable.bgm_check_box);
		}

		// A new listener on each bind keeps the captured position in step with the song the row
		// now shows.
		holder.rowLayout.setOnClickListener(new MyMusicClickListener(this, position));

		return convertView;
	}
}
