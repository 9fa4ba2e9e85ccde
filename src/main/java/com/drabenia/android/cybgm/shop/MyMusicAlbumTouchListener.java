/*
 * Gives an album row pressed colours and a pressed icon while it is touched and, on release, opens
 * CyBGMMyMusicAlbumSongForm for that album. The product_seq and album_name extras are read from
 * the adapter's record at the position stored when the row was bound.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMMyMusicAlbumSongForm;
import com.drabenia.android.cybgm.R;

final class MyMusicAlbumTouchListener implements View.OnTouchListener {
	final MyMusicAlbumAdapter adapter;
	int position;

	public MyMusicAlbumTouchListener(MyMusicAlbumAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView artist = (TextView) view.findViewById(R.id.artist);

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundResource(R.color.listview_pressed);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title_pressed));
			artist.setTextColor(view.getResources().getColor(R.color.list_text_artist_pressed));

			// The icon is pressed by hand here and cleared on both UP and CANCEL, so it does not
			// stay pressed once the gesture ends.
			view.findViewById(R.id.icon).setPressed(true);
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title));
			artist.setTextColor(view.getResources().getColor(R.color.list_text_artist));

			view.findViewById(R.id.icon).setPressed(false);
			
			// The record is read at release time, so the extras reflect the list contents at the
			// moment of release, not at bind time.
			String product_seq = adapter.songs.getItem(position).getAttribute("product_seq");
			String album = adapter.songs.getItem(position).getAttribute("album_name");
			Intent intent = new Intent(adapter.context, CyBGMMyMusicAlbumSongForm.class);
			intent.putExtra("product_seq", product_seq);
			intent.putExtra("album_name", album);
			adapter.context.startActivity(intent);
			

		}
		else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Cancel restores the normal look and icon without opening the album screen.
			view.setBackgroundResource(R.color.listview_normal);
			
			title.setTextColor(view.getResources().getColor(R.color.list_text_title));
			artist.setTextColor(view.getResources().getColor(R.color.list_text_artist));

			view.findViewById(R.id.icon).setPressed(false);
		}

		// Returning false lets the view's default touch handling continue after these changes.
		return false;
	}
	
}
