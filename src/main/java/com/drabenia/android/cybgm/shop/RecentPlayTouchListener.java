/*
 * Each listener is tied to one adapter and the position given at construction, and every release
 * builds a fresh PlayTrackTask from those two values. The colour changes and the task start both
 * run on the UI thread inside onTouch. The event is never consumed.
 */
package com.drabenia.android.cybgm.shop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

/**
 * Touch handler for RecentPlayAdapter rows. It shows pressed colors on down and restores them on
 * up or cancel. Releasing also starts playback from this row's position.
 */
final class RecentPlayTouchListener implements View.OnTouchListener {
	final RecentPlayAdapter owner;
	/**
	 * Not changed after construction, so the position given then is the one every release plays.
	 */
	int position;
	
	public RecentPlayTouchListener(RecentPlayAdapter adapter, int position) {
		this.owner = adapter;
		
		this.position = position;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView artist = (TextView) v.findViewById(R.id.artist);
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.color.listview_pressed);
			title.setTextColor(v.getResources().getColor(R.color.list_text_title_pressed));
			artist.setTextColor(v.getResources().getColor(R.color.list_text_artist_pressed));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(v.getResources().getColor(R.color.list_text_title));
			artist.setTextColor(v.getResources().getColor(R.color.list_text_artist));
			
			// A new task is built on every release, so two quick taps start two tasks.
			new PlayTrackTask(owner, position).execute();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// CANCEL only restores colours, so a gesture the list takes over, such as a scroll,
			// never starts playback.
			v.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(v.getResources().getColor(R.color.list_text_title));
			artist.setTextColor(v.getResources().getColor(R.color.list_text_artist));
		}
		
		// Returning false leaves the event unconsumed, so the row's own press and click handling
		// still run.
		return false;
	}
}
