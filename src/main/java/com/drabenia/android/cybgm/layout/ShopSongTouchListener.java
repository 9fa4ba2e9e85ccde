/*
 * On ACTION_UP, an adult song plays only when the user is logged in, the "isadult" pref is true
 * and "namecheck" is not "N"; otherwise it shows the login prompt or the adult alert. ACTION_UP
 * and ACTION_CANCEL both clear the owner's shared pressed flag and restore the normal colours.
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
 * Touch handler for a song list row. It highlights title and artist on press and plays on release,
 * passing row type 2.
 */
final class ShopSongTouchListener implements View.OnTouchListener {
	final ShopSongListItem owner;
	String songPlay;
	String songSn;
	boolean adult;
	
	public ShopSongTouchListener(ShopSongListItem owner, String songPlay, String songSn, boolean adult) {
		this.owner = owner;
		this.songPlay = songPlay;
		this.songSn = songSn;
		this.adult = adult;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The title and artist views are looked up inside the touched view, which is the row's
		// itemLayout.
		TextView titleText = (TextView)v.findViewById(R.id.title);
		TextView artistText = (TextView)v.findViewById(R.id.artist);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// The owner's pressed flag keeps a second ACTION_DOWN from applying the pressed style
			// again.
			if(!owner.pressed) {
				v.setBackgroundResource(R.color.listview_pressed);
				titleText.setTextColor(v.getResources().getColor(R.color.shop_song_title_pressed));
				artistText.setTextColor(v.getResources().getColor(R.color.shop_artist_name_pressed));
			}
			owner.pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			// Release does not check where the finger is, so lifting anywhere after a press starts
			// playback or the adult checks.
			owner.pressed = false;
			if(adult) {
				if(!AccountDataStore.getInstance().isLoggedIn(owner.context))
					AppHelper.showAdultLoginPrompt(owner.context, adult);
				else {
					String namecheck = (String)UserPrefs.getPref(owner.context, "namecheck", 0);
					boolean isAdult = (Boolean)UserPrefs.getPref(owner.context, "isadult", 2);
					// A null namecheck passes this test, so only an explicit "N" or a false
					// isadult shows the alert.
					if(isAdult && !"N".equals(namecheck))
						owner.playController.playSong(songPlay, songSn, 2);
					else
						AppHelper.showAdultAlert(owner.context, isAdult, namecheck);
				}
			} else {
				owner.playController.playSong(songPlay, songSn, 2);
			}
			
			// The normal style is restored after every release, whether the song played or a
			// prompt was shown.
			v.setBackgroundResource(R.color.listview_normal);
			titleText.setTextColor(v.getResources().getColor(R.color.shop_song_title));
			artistText.setTextColor(v.getResources().getColor(R.color.shop_artist_name));
			break;
		// Cancel restores the style without playing anything.
		case MotionEvent.ACTION_CANCEL:
			owner.pressed = false;
			v.setBackgroundResource(R.color.listview_normal);
			titleText.setTextColor(v.getResources().getColor(R.color.shop_song_title));
			artistText.setTextColor(v.getResources().getColor(R.color.shop_artist_name));
			break;
		}
	
		// Returning false lets the row go on to its click handling.
		return false;
	}
}
