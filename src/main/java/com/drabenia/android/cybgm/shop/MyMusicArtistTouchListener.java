/*
 * Gives an artist row pressed colours and a pressed icon while it is touched and, on release,
 * opens CyBGMMyMusicArtistSongForm. It passes the artist_id and artist_name of the record at the
 * position bound into this listener. Only the title is recoloured, since these rows have no
 * separate artist text view.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMMyMusicArtistSongForm;
import com.drabenia.android.cybgm.R;

final class MyMusicArtistTouchListener implements View.OnTouchListener {
	final MyMusicArtistAdapter adapter;
	int position;

	public MyMusicArtistTouchListener(MyMusicArtistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		TextView title = (TextView) view.findViewById(R.id.title);
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundResource(R.color.listview_pressed);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title_pressed));

			// The icon's pressed state is set here and cleared on both UP and CANCEL, so it resets
			// however the gesture ends.
			view.findViewById(R.id.icon).setPressed(true);
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title));

			view.findViewById(R.id.icon).setPressed(false);
			
			// The record is looked up on release, so the extras match the list contents at that
			// moment.
			String artist_id = adapter.songs.getItem(position).getAttribute("artist_id");
			String artist = adapter.songs.getItem(position).getAttribute("artist_name");
			Intent intent = new Intent(adapter.context, CyBGMMyMusicArtistSongForm.class);
			intent.putExtra("artist_id", artist_id);
			intent.putExtra("artist_name", artist);
			adapter.context.startActivity(intent);
			
		}
		else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Cancel restores the normal look without opening the artist screen.
			view.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title));

			view.findViewById(R.id.icon).setPressed(false);
		}

		// Returning false lets the view's own touch handling run as well.
		return false;
	}
	
}
