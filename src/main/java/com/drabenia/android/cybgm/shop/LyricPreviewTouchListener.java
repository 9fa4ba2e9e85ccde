/*
 * Decides on each touch of a lyric search row whether to start, stop or refuse a song preview, and
 * paints the row's pressed state. DOWN sets the adapter-wide suppressNotify flag and UP or CANCEL
 * clears it, so the flag is true only while a row is held. On UP, the player's current song id
 * picks LyricStopThread or LyricPlayThread. An adult song first needs a sign-in and the flags
 * stored in UserPrefs; if those are missing, an AppHelper dialog is shown instead. Player work
 * runs on those threads, while every view change stays on the UI thread.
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

/**
 * Touch handler for one LyricSearchAdapter row. It highlights the row while it is held and, on
 * release, either stops this row's preview or starts it.
 */
final class LyricPreviewTouchListener implements View.OnTouchListener {

	/**
	 * Shared by the listeners of every row of one adapter: suppressNotify, player and context all
	 * live there, so a press on one row is seen by the others.
	 */
	LyricSearchAdapter owner;
	/**
	 * songPlay is the id compared with player.getSongId() to find the playing row; songPlay and
	 * songSn are both passed to player.play.
	 */
	String songPlay;
	String songSn;
	boolean adult;
	int position;

	public LyricPreviewTouchListener(LyricSearchAdapter listAdapter, int position,
			String songPlay, String songSn, boolean adult) {
		owner = listAdapter;
		this.position = position;
		this.songPlay = songPlay;
		this.songSn = songSn;
		this.adult = adult;
	}

	public boolean onTouch(View v, MotionEvent event) {

		// The views are looked up again on every event, so v must be the row view that holds these
		// ids.
		TextView textViewTitle = (TextView) v.findViewById(R.id.title);
		TextView textViewArtist = (TextView) v.findViewById(R.id.artist);
		ProgressBar progressBar = (ProgressBar) v
				.findViewById(R.id.progbar_preplay);
		TextView textViewLyric = (TextView) v
				.findViewById(R.id.textview_lyric);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the first DOWN repaints the row. suppressNotify stays true until UP or CANCEL,
			// so a second DOWN before then leaves the colours alone.
			if (!owner.suppressNotify) {
				v.setBackgroundResource(R.color.listview_pressed);
				textViewTitle.setTextColor(v.getResources().getColor(
						R.color.shop_song_title_pressed));
				textViewArtist.setTextColor(v.getResources().getColor(
						R.color.shop_artist_name_pressed));
				textViewLyric.setTextColor(v.getResources().getColor(
						R.color.shop_song_title_pressed));
			}
			owner.suppressNotify = true;
			break;
		// MOVE changes nothing, so the row stays highlighted while the finger slides, until UP or
		// CANCEL arrives.
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			// CANCEL, for instance when the list takes over a scroll, only restores the idle
			// colours; no playback starts or stops.
			owner.suppressNotify = false;
			v.setBackgroundResource(R.color.listview_normal);
			textViewTitle.setTextColor(v.getResources().getColor(
					R.color.shop_song_title));
			textViewArtist.setTextColor(v.getResources().getColor(
					R.color.shop_artist_name));
			textViewLyric.setTextColor(v.getResources().getColor(
					R.color.shop_song_title));
			break;
		case MotionEvent.ACTION_UP:
			owner.suppressNotify = false;
			// Releasing the row whose song the player already has stops that preview. Any other
			// row starts its own preview, subject to the adult checks.
			if (!owner.player.getSongId().equals("")
					&& owner.player.getSongId().equals(songPlay)) {
				// Hiding the bar and showing the artist again returns the row to its idle look
				// before the stop runs on its own thread.
				progressBar.setVisibility(View.GONE);
				textViewArtist.setVisibility(View.VISIBLE);
				new LyricStopThread(this).start();
			} else {
				// check adult
				if (adult) {
					if (AccountDataStore.getInstance().isLoggedIn(owner.context)) { // login state
						// An adult preview needs the stored "isadult" flag true and a "namecheck"
						// value other than "N". Otherwise the alert is shown.
						String namecheck = (String) UserPrefs.getPref(owner.context,
								"namecheck", 0);
						// Type 2 makes getPref return a Boolean, which this cast unboxes; the
						// stored default is false, so a user with no saved flag counts as not
						// adult.
						boolean isAdult = (Boolean) UserPrefs.getPref(owner.context,
								"isadult", 2);

						// Example: isadult true with namecheck "Y" plays; isadult true with
						// namecheck "N" shows the alert, as does isadult false with any namecheck.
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
			// Colours are reset on every UP, whichever branch ran.
			v.setBackgroundResource(R.color.listview_normal);
			textViewTitle.setTextColor(v.getResources().getColor(
					R.color.shop_song_title));
			textViewArtist.setTextColor(v.getResources().getColor(
					R.color.shop_artist_name));
			textViewLyric.setTextColor(v.getResources().getColor(
					R.color.shop_song_title));

			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}

	/**
	 * Playback starts off the UI thread. The bar starts at max 0 and progress 0, so it shows empty
	 * until real values are set.
	 */
	private void startPlayback(ProgressBar progressBar,
			TextView textViewArtist) {
		// The thread is started first, but the view changes below still run at once on the UI
		// thread while the player works on its own thread.
		new LyricPlayThread(this).start();
		progressBar.setVisibility(View.VISIBLE);
		textViewArtist.setVisibility(View.GONE);
		progressBar.setMax(0);
		progressBar.setProgress(0);
	}
}
