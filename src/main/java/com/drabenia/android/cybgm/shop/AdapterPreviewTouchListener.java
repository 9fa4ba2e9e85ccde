/*
 * Drives a shop search row's press feedback and preview playback from raw touch events. Down and
 * cancel recolor the row and set or clear the adapter's shared pressed flag, which holds off list
 * refreshes while a row is held. Up either stops the preview this row is already playing or starts
 * it on a background thread. Adult rows first pass a check against login state and stored
 * preferences.
 */
package com.drabenia.android.cybgm.shop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.sollara.infra.auth.data.AccountDataStore;

final class AdapterPreviewTouchListener implements View.OnTouchListener {

	ShopSearchAdapter owner;
	String songPlay;
	String songSn;
	boolean adult;
	int position;

	public AdapterPreviewTouchListener(ShopSearchAdapter listAdapter,
			int position, String songPlay, String songSn, boolean adult) {
		owner = listAdapter;
		this.position = position;
		this.songPlay = songPlay;
		this.songSn = songSn;
		this.adult = adult;
	}

	public boolean onTouch(View v, MotionEvent event) {

		TextView textViewTitle = (TextView) v.findViewById(R.id.title);
		TextView textViewArtist = (TextView) v.findViewById(R.id.artist);
		ProgressBar progressBar = (ProgressBar) v
				.findViewById(R.id.progbar_preplay);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the first down recolors the row. The flag stays set until up or cancel, and
			// while it is set the adapter ignores notifyDataSetChanged calls.
			if (!owner.pressed) {
				v.setBackgroundResource(R.color.listview_pressed);
				textViewTitle.setTextColor(v.getResources().getColor(
						R.color.shop_song_title_pressed));
				textViewArtist.setTextColor(v.getResources().getColor(
						R.color.shop_artist_name_pressed));
			}
			owner.pressed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			owner.pressed = false;
			v.setBackgroundResource(R.color.listview_normal);
			textViewTitle.setTextColor(v.getResources().getColor(
					R.color.shop_song_title));
			textViewArtist.setTextColor(v.getResources().getColor(
					R.color.shop_artist_name));
			break;
		case MotionEvent.ACTION_UP:
			owner.pressed = false;
			// A non-empty player song id equal to this row's songPlay means the tapped row is the
			// one now playing, so the tap turns it off.
			if (!owner.player.getSongId().equals("")
					&& owner.player.getSongId().equals(songPlay)) {
				progressBar.setVisibility(View.GONE);
				textViewArtist.setVisibility(View.VISIBLE);
				new AdapterStopThread(this).start();
			} else {
				// check adult
				if (adult) {
					if (AccountDataStore.getInstance().isLoggedIn(owner.context)) { // login state
						String namecheck = (String) UserPrefs.getPref(owner.context,
								"namecheck", 0);
						boolean isAdult = (Boolean) UserPrefs.getPref(owner.context,
								"isadult", 2);

						// Playback needs both the adult flag and a name check other than "N".
						// Otherwise the alert receives both values to explain the refusal.
						if (isAdult && !"N".equals(namecheck)) { // play preview
							startPlayback(progressBar, textViewArtist);
						} else {
							AppHelper.showAdultAlert(owner.context, isAdult,
									namecheck);
						}
					} else { // not login state
						// login dialog
						AppHelper.showAdultLoginPrompt(owner.context, adult);
					}
				} else {
					startPlayback(progressBar, textViewArtist);
				}

			}
			v.setBackgroundResource(R.color.listview_normal);
			textViewTitle.setTextColor(v.getResources().getColor(
					R.color.shop_song_title));
			textViewArtist.setTextColor(v.getResources().getColor(
					R.color.shop_artist_name));
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

	/**
	 * Swaps the artist line for a progress bar reset to 0 of 0. getView fills in the real duration
	 * and position on later refreshes.
	 */
	private void startPlayback(ProgressBar progressBar,
			TextView textViewArtist) {
		new AdapterPlayThread(this).start();
		progressBar.setVisibility(View.VISIBLE);
		textViewArtist.setVisibility(View.GONE);
		progressBar.setMax(0);
		progressBar.setProgress(0);
	}
}
