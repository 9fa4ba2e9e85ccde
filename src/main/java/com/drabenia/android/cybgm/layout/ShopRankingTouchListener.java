/*
 * Touch handler for a ranking row's item layout. ACTION_DOWN paints the pressed colors and
 * ACTION_CANCEL restores the normal ones. ACTION_UP starts preview playback through the hosting
 * activity with row type 0 and then restores the normal colors. Adult-only songs first require a
 * login and an adult check read from UserPrefs. The pressed flag lives on the row, so it persists
 * across the events of one gesture.
 */
package com.drabenia.android.cybgm.layout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.drabenia.android.cybgm.R;
import com.sollara.infra.auth.data.AccountDataStore;

final class ShopRankingTouchListener implements View.OnTouchListener {

	final ShopRankingListItem layout;

	String linkCode;
	String productSeq;
	boolean adultOnly;

	public ShopRankingTouchListener(ShopRankingListItem layout, String linkCode, String productSeq, boolean adultOnly) {
		this.layout = layout;
		this.linkCode = linkCode;
		this.productSeq = productSeq;
		this.adultOnly = adultOnly;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// v is the item layout, so both lookups find this row's title and artist views.
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView artist = (TextView) v.findViewById(R.id.artist);

		switch (event.getAction()) {

		case MotionEvent.ACTION_CANCEL:
			layout.pressed = false;
			v.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(v.getResources().getColor(R.color.shop_song_title));
			artist.setTextColor(v.getResources().getColor(R.color.shop_artist_name));
			break;

		case MotionEvent.ACTION_DOWN:
			// Only the first DOWN repaints; pressed stays true until UP or CANCEL, and ACTION_MOVE
			// leaves the pressed look in place.
			if (!layout.pressed) {
				v.setBackgroundResource(R.color.listview_pressed);
				title.setTextColor(v.getResources().getColor(R.color.shop_song_title_pressed));
				artist.setTextColor(v.getResources().getColor(R.color.shop_artist_name_pressed));
			}
			layout.pressed = true;
			break;

		case MotionEvent.ACTION_UP:
			layout.pressed = false;

			if (adultOnly) {
				AccountDataStore sdm = AccountDataStore.getInstance();
				// A logged-out user gets the login prompt, and nothing plays.
				if (!sdm.isLoggedIn(layout.context)) {
					AppHelper.showAdultLoginPrompt(layout.context, adultOnly);
				} else {
					String namecheck = (String) UserPrefs.getPref(layout.context, "namecheck", 0);
					boolean isadult = (Boolean) UserPrefs.getPref(layout.context, "isadult", 2);
					// Plays when isadult is true and namecheck is anything except "N", including
					// null; the buy listener instead demands exactly "Y".
					if (isadult && !"N".equals(namecheck)) {
						// Row type 0 matches what ShopRankingListItem.refreshProgress checks
						// for.
						layout.activity.playSong(linkCode, productSeq, 0);
					} else {
						AppHelper.showAdultAlert(layout.context, isadult, namecheck);
					}
				}
			} else {
				layout.activity.playSong(linkCode, productSeq, 0);
			}

			// Runs on every UP, whether playback started or a prompt was shown.
			v.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(v.getResources().getColor(R.color.shop_song_title));
			artist.setTextColor(v.getResources().getColor(R.color.shop_artist_name));
			break;
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling, and with
		// it the item click listener, still runs.
		return false;
	}

}
