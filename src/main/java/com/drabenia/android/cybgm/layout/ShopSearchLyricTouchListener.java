/*
 * Touch handler for one search lyric row. On press it colours the row, its title, its artist and
 * owner.lyricView as pressed. On release it restores them after either playing the song through
 * owner.host or showing a login prompt or adult alert. owner.active is shared row state that keeps
 * the press highlight from being applied twice. Moves and other actions are ignored, so the
 * highlight stays until release or cancel.
 */
package com.drabenia.android.cybgm.layout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.sollara.infra.auth.data.AccountDataStore;

/**
 * Touch handler for a search lyric row. It highlights title, artist and lyric on press and plays
 * on release, passing row type 3.
 */
final class ShopSearchLyricTouchListener implements View.OnTouchListener {
	/**
	 * Row that owns the lyric view, the active flag, the context and the host that plays songs.
	 */
	final ShopSearchLyricRow owner;
	String songPlay;
	String songSn;
	/**
	 * When true, playback requires a login and passing the adult checks below.
	 */
	boolean adult;
	
	public ShopSearchLyricTouchListener(ShopSearchLyricRow owner, String songPlay, String songSn, boolean adult) {
		this.owner = owner;
		this.songPlay = songPlay;
		this.songSn = songSn;
		this.adult = adult;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Looked up in the touched view on every event, so the row layout must contain these ids.
		TextView titleText = (TextView)v.findViewById(R.id.title);
		TextView artistText = (TextView)v.findViewById(R.id.artist);
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// `active` makes the highlight apply once per press, even if ACTION_DOWN repeats.
			if(!owner.active) {
				v.setBackgroundResource(R.color.listview_pressed);
				titleText.setTextColor(v.getResources().getColor(R.color.shop_song_title_pressed));
				artistText.setTextColor(v.getResources().getColor(R.color.shop_artist_name_pressed));
				owner.lyricView.setTextColor(v.getResources().getColor(R.color.shop_artist_name_pressed));
			}
			owner.active = true;
			break;
		case MotionEvent.ACTION_UP:
			// The flag is cleared before playback or any prompt, so the next press highlights
			// again.
			owner.active = false;
			if(adult) {
				if(!AccountDataStore.getInstance().isLoggedIn(owner.context)) {
					AppHelper.showAdultLoginPrompt(owner.context, adult);
				} else {
					String namecheck = (String)UserPrefs.getPref(owner.context, "namecheck", 0);
					// Example: isadult true and namecheck null plays; isadult true and namecheck
					// "N" shows the alert; isadult false always shows the alert.
					boolean isAdult = (Boolean)UserPrefs.getPref(owner.context, "isadult", 2);
					// Adult playback passes unless namecheck is exactly "N"; null or any other
					// value is allowed.
					if(isAdult && !"N".equals(namecheck))
						owner.host.playSong(songPlay, songSn, 3);
					else
						AppHelper.showAdultAlert(owner.context, isAdult, namecheck);
				}
			} else {
				// Row type 3 here, while ShopSongTouchListener passes 2 for the same call.
				owner.host.playSong(songPlay, songSn, 3);
			}
			
			// Colours are restored after every release, whether the song played or a prompt was
			// shown.
			v.setBackgroundResource(R.color.listview_normal);
			titleText.setTextColor(v.getResources().getColor(R.color.shop_song_title));
			artistText.setTextColor(v.getResources().getColor(R.color.shop_artist_name));
			owner.lyricView.setTextColor(v.getResources().getColor(R.color.shop_search_list_lyric));
			break;
		// Cancel restores the normal colours and clears the flag without playing.
		case MotionEvent.ACTION_CANCEL:
			owner.active = false;
			v.setBackgroundResource(R.color.listview_normal);
			titleText.setTextColor(v.getResources().getColor(R.color.shop_song_title));
			artistText.setTextColor(v.getResources().getColor(R.color.shop_artist_name));
			owner.lyricView.setTextColor(v.getResources().getColor(R.color.shop_search_list_lyric));
			break;
		}
	
		// Returns false so the row view still receives the event.
		return false;
	}

}
