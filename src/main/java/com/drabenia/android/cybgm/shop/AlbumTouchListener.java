/*
 * Gives an album row press feedback on touch down. On touch up it restores the row and opens the
 * album's song screen for the record at this row's position. Cancel only restores the normal
 * colors and icon state.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMAlbumSongForm;
import com.drabenia.android.cybgm.R;

final class AlbumTouchListener implements View.OnTouchListener {
	final BgmAlbumAdapter owner;
	Intent intent;
	int position;

	public AlbumTouchListener(BgmAlbumAdapter ad, int pos) {
		owner = ad;
		intent = null;
		position = pos;
	}

	public boolean onTouch(View v, MotionEvent event) {
		TextView textViewTitle = (TextView) v.findViewById(R.id.title);
		TextView textViewArtist = (TextView) v.findViewById(R.id.artist);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.color.listview_pressed);
			textViewTitle.setTextColor(v.getResources().getColor(
					R.color.list_text_title_pressed));
			textViewArtist.setTextColor(v.getResources().getColor(
					R.color.list_text_artist_pressed));
			v.findViewById(R.id.icon).setPressed(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.color.listview_normal);
			textViewTitle.setTextColor(v.getResources().getColor(
					R.color.list_text_title));
			textViewArtist.setTextColor(v.getResources().getColor(
					R.color.list_text_artist));
			v.findViewById(R.id.icon).setPressed(false);
			// Reads album_seq from the adapter's songs at the position fixed at construction and
			// passes it under the same key to the album song form.
			String seq = owner.songs.getItem(position).getAttribute("album_seq");
			Intent intent = new Intent(owner.context, CyBGMAlbumSongForm.class);
			intent.putExtra("album_seq", seq);
			owner.context.startActivity(intent);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.color.listview_normal);
			textViewTitle.setTextColor(v.getResources().getColor(
					R.color.list_text_title));
			textViewArtist.setTextColor(v.getResources().getColor(
					R.color.list_text_artist));
			v.findViewById(R.id.icon).setPressed(false);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after this listener.
		return false;
	}
}
