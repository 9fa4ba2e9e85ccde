/*
 * Lists a record list's songs as title and artist rows in a font loaded from assets. Row views are
 * recycled through a holder stored in each view's tag. A row click launches a task that selects
 * every song through the shared selection manager, uploads them and opens the player at that row's
 * index.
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
import com.drabenia.android.cybgm.media.SongSelectionManager;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class MiniHompyMusicAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private RecordList songs;
	SongSelectionManager selection;
	Context context = null;
	private Typeface typeface = null;

	public MiniHompyMusicAdapter(Context context, OpenDataSession list)
	{
		this.context = context;
		typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/YDYGO540.ttf");
		inflater = LayoutInflater.from(this.context);
		// The session is cast to RecordList, so any other session type throws ClassCastException
		// here. The same object also backs the selection manager.
		songs = (RecordList) list;
		selection = new SongSelectionManager(list);

	}

	public SongSelectionManager getSelection()
	{
		return selection;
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
	public View getView(int position, View convertView, ViewGroup parent){
		MiniHompyRowHolder holder = null;
		// A row is inflated only when there is no view to reuse. The holder caches the child views
		// so later binds skip findViewById.
		if (convertView == null){
			convertView = inflater.inflate(
					R.layout.row_minihompymusic_list, null);
			holder = new MiniHompyRowHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.row_minihompymusic_layout);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setTypeface(typeface);
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.artist.setTypeface(typeface);
			convertView.setTag(holder);
		} else{
			holder = (MiniHompyRowHolder) convertView.getTag();
		}

		String mTitle = songs.getItem(position).getAttribute("song_name");
		String mArtist = songs.getItem(position).getAttribute("artist_name");
		holder.title.setText(mTitle);
		holder.artist.setText(mArtist);
		// A new listener is set on each bind so a recycled row reports the position it now shows.
		holder.layout.setOnClickListener(new MusicRowClickListener(this, position));
		return convertView;
	}
}
