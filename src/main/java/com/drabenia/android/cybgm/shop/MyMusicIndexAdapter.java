/*
 * Shows songs as a checkable list split into sections by each record's idx attribute, with a
 * heading above the first song of each section. Like MyMusicAdapter, it keeps checks in a
 * SongSelectionManager over the same items, keyed by link_code. MyMusicIndexClickListener updates
 * that manager and calls the IndexSelectionListener registered here. clearSelection and selectAll
 * apply bulk changes and then refresh the whole list.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.media.SongSelectionManager;
import com.drabenia.android.opendata.api.OpenDataSession;

public final class MyMusicIndexAdapter extends BaseAdapter {
	Context context = null;
	private LayoutInflater inflater;
	private Typeface typeface = null;

	RecordList songs;
	SongSelectionManager selection;
	
	/**
	 * Must be set before any row is tapped, because the click listener calls it without a check.
	 */
	IndexSelectionListener listener = null;

	public MyMusicIndexAdapter(Context c, OpenDataSession items) {
		context = c;
		inflater = LayoutInflater.from(c);
		this.songs = (RecordList)items;
		
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/YDYGO540.ttf");
		selection = new SongSelectionManager(items);
	}

	public final SongSelectionManager getSelection() {
		return selection;
	}

	public final void setListener(IndexSelectionListener listener) {
		this.listener = listener;
	}

	public void clearSelection() {
		selection.toggleSelectAll();
		this.notifyDataSetChanged();
	}

	public void selectAll() {
		selection.toggleSelectAllBatched();
		notifyDataSetChanged();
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
		MyMusicIndexHolder holder;
		String link_code;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_mymusic_index_list, null);

			holder = new MyMusicIndexHolder();
			
			holder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.row_mymusic_index_top_layout);
			holder.indexText = (TextView) convertView
					.findViewById(R.id.idxTitle);
			
			holder.bottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.row_mymusic_index_botom_layout);
			
			holder.gradeIcon = (ImageView) convertView.findViewById(R.id.icon_19);
			
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.titleView.setTypeface(typeface);
			holder.artistView = (TextView) convertView
					.findViewById(R.id.artist);
			holder.artistView.setTypeface(typeface);
			
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.icon);
			
			convertView.setTag(holder);
		} else {
			holder = (MyMusicIndexHolder) convertView.getTag();
		}
		
		// A heading shows where a run of equal idx values starts: for idx A, A, B the heading
		// appears at positions 0 and 2 only. Sections merge only when equal idx values sit next to
		// each other, so a non-adjacent repeat gets its heading again.
		String prevIdx;
		if(position != 0){
			prevIdx = songs.getItem(position-1).getAttribute("idx");
			if(songs.getItem(position).getAttribute("idx").equals(prevIdx) ){
				holder.topLayout.setVisibility(View.GONE);
			}else
			{
				holder.topLayout.setVisibility(View.VISIBLE);
				holder.indexText.setText(songs.getItem(position).getAttribute("idx"));
			}
		}else{
			// The first row has no predecessor, so it always gets a heading.
			holder.topLayout.setVisibility(View.VISIBLE);
			holder.indexText.setText(songs.getItem(position).getAttribute("idx"));
		}
		// Visibility is set in both branches because recycled rows keep the previous icon
		// visibility.
		if(songs.getItem(position).getAttribute("grade_yn").equals("Y")){
			holder.gradeIcon.setVisibility(View.VISIBLE);
		}else{
			holder.gradeIcon.setVisibility(View.GONE);
		}
		
		holder.titleView.setText(songs.getItem(position).getAttribute("song_name"));
		holder.artistView.setText(songs.getItem(position).getAttribute("artist_name"));
		
		link_code = songs.getItem(position).getAttribute("link_code");
		if(selection.isSelected(link_code)){
			holder.checkIcon.setImageResource(R.drawable.bgm_check_box_check);
		}else{
			holder.checkIcon.setImageResource(R.drawable.bgm_check_box);	
		}
		
		// The selection listener sits on the song part only, not on the heading layout.
		holder.bottomLayout.setOnClickListener(new MyMusicIndexClickListener(this,	position));
		
		return convertView;
	}

}
