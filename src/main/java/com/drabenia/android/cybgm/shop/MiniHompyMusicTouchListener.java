/*
 * Gives a music row pressed colours while a finger is down and, on release, starts
 * MiniHompyMusicPlayTask with the row's position. The position is fixed when the listener is
 * built, so it names the row shown when the adapter bound it.
 */
package com.drabenia.android.cybgm.shop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

final class MiniHompyMusicTouchListener implements View.OnTouchListener {
	final MiniHompyMusicListAdapter adapter;
	int position;

	public MiniHompyMusicTouchListener(MiniHompyMusicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView artist = (TextView) view.findViewById(R.id.artist);

		// Actions other than down, up and cancel, such as ACTION_MOVE, leave the colours
		// unchanged.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundResource(R.color.listview_pressed);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title_pressed));
			artist.setTextColor(view.getResources().getColor(R.color.list_text_artist_pressed));
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title));
			artist.setTextColor(view.getResources().getColor(R.color.list_text_artist));

			//다음 정보를 담아서 플레이어로 넘겨준다.
			//- position
			
			new MiniHompyMusicPlayTask(adapter, position).execute();
			
		} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Cancel, sent for example when the list takes over the gesture to scroll, restores
			// the colours without starting playback.
			view.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title));
			artist.setTextColor(view.getResources().getColor(R.color.list_text_artist));
		}

		// Returning false lets the view's default touch handling continue, so a click listener on
		// the view still gets the tap.
		return false;
	}
}
