/*
 * Controls preview playback for one shop song row by touch. A press shows the pressed colors and
 * sets the adapter's pressed flag, which holds back list refreshes; a release or cancel restores
 * the normal colors and clears the flag. On release it also posts a refresh. It then either stops
 * the preview when this row's song is playing, or starts one on a worker thread, after the login
 * and adult checks for graded songs. It returns false, so the row's own touch handling still runs.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.userdata.UserPrefs;
import com.drabenia.android.utils.AppHelper;
import com.sollara.infra.auth.data.AccountDataStore;

final class PreviewTouchListener implements View.OnTouchListener {
	final ShopImageListAdapter owner;
	int position;
	String linkCode;
	boolean adultRequired;
	String productSeq;
	
	public PreviewTouchListener(ShopImageListAdapter adapter, int position, String linkCode, String productSeq, boolean adultRequired) {
		this.owner = adapter;
		
		this.position = position;
		this.linkCode = linkCode;
		this.adultRequired = adultRequired;
		this.productSeq = productSeq;
	}
	
	/**
	 * Starts playback off the UI thread and swaps the artist line for the preview bar. The bar is
	 * reset to zero until a later refresh copies the player's duration and position into it.
	 */
	private void startPreview(ProgressBar progress, TextView tv) {
		PreviewStartThread thread = new PreviewStartThread(this);
		thread.start();
		
		progress.setVisibility(View.VISIBLE);
		tv.setVisibility(View.GONE);
		
		progress.setMax(0);
		progress.setProgress(0);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView artist = (TextView) v.findViewById(R.id.artist);
		
		ProgressBar progress = (ProgressBar) v.findViewById(R.id.progbar_preplay);
		
		// Other actions, such as ACTION_MOVE, leave the row unchanged.
		switch(event.getAction()) {
			case MotionEvent.ACTION_UP:
				// pressed is cleared before the refresh is posted so the adapter does not drop it.
				owner.pressed = false;
				
				owner.handler.post(new NotifyDataRunnable(this));
				
				// A nonempty player song id equal to this row's link code means this row is the
				// one previewing, so the release stops it. The empty check keeps an empty link
				// code from matching an idle player.
				if (!this.owner.player.getSongId().equals("") && this.owner.player.getSongId().equals(this.linkCode)) {
					progress.setVisibility(View.GONE);
					artist.setVisibility(View.VISIBLE);
					
					// Stopping runs on a separate thread, as starting does.
					new PreviewStopThread(this).start();
				} else {
					if (this.adultRequired) {
						Context context = this.owner.context;
						AccountDataStore.getInstance();
						if (!AccountDataStore.isLoggedIn(context)) {
							AppHelper.showAdultLoginPrompt(this.owner.context, this.adultRequired);
						} else {
							String namecheck = (String) UserPrefs.getPref(this.owner.context, "namecheck", 0);
							boolean isAdult = (Boolean) UserPrefs.getPref(this.owner.context, "isadult", 2);
							
							// The preview is blocked when the adult flag is false or the name
							// check is exactly "N"; a null or any other name check passes.
							if (!isAdult || "N".equals(namecheck)) {
								AppHelper.showAdultAlert(this.owner.context, isAdult, namecheck);
							} else {
								startPreview(progress, artist);
							}
						}
					} else {
						startPreview(progress, artist);
					}
				}

				// Every release ends with the normal look, whichever branch ran above.
				v.setBackgroundResource(R.color.listview_normal);
				title.setTextColor(v.getResources().getColor(R.color.shop_song_title));
				artist.setTextColor(v.getResources().getColor(R.color.shop_artist_name));
				
				break;
			
			case MotionEvent.ACTION_CANCEL:
				owner.pressed = false;
				
				v.setBackgroundResource(R.color.listview_normal);
				title.setTextColor(v.getResources().getColor(R.color.shop_song_title));
				artist.setTextColor(v.getResources().getColor(R.color.shop_artist_name));
				
				break;
			
			case MotionEvent.ACTION_DOWN:
				// pressed stays true from press until release or cancel. While it is set the
				// adapter drops refreshes, and repeated downs keep the pressed look.
				if (!owner.pressed) {
					v.setBackgroundResource(R.color.listview_pressed);
					title.setTextColor(v.getResources().getColor(R.color.shop_song_title_pressed));
					artist.setTextColor(v.getResources().getColor(R.color.shop_artist_name_pressed));
				}
				
				owner.pressed = true;

				break;
		}
		
		return false;
	}
}
