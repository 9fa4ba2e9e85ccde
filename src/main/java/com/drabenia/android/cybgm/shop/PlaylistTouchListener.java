/*
 * Gives playlist rows pressed feedback and plays the tapped song. On press the row takes the
 * pressed colours. On release the colours are restored, the player service is told to play this
 * position unless it is already the playing song, and the hosting CyBGMPlayerPlayListForm is
 * finished either way. A cancelled touch only restores the colours.
 */
package com.drabenia.android.cybgm.shop;

import android.content.res.Resources;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMPlayerPlayListForm;
import com.drabenia.android.cybgm.R;

final class PlaylistTouchListener implements View.OnTouchListener {
	final PlaylistAdapter adapter;
	int position;

	public PlaylistTouchListener(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onTouch(View touchedView, MotionEvent event) {
		View view = touchedView;
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView artistView = (TextView) view.findViewById(R.id.artist);

		Resources res = view.getResources();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundResource(R.color.listview_pressed);
			titleView.setTextColor(res.getColor(R.color.list_text_title_pressed));
			artistView.setTextColor(res.getColor(R.color.list_text_artist_pressed));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(R.color.listview_normal);
			titleView.setTextColor(res.getColor(R.color.list_text_title));
			artistView.setTextColor(res.getColor(R.color.list_text_artist));

			// Tapping the song that is already playing skips playAt, so playback is not restarted.
			if(adapter.isPlaying
					&& adapter.songs.getItem(position).getAttribute("link_code").equals(adapter.playingSong.getLinkCode()) )
			{
				
			}else
			{
				// The adapter's context must be the CyBGMPlayerPlayListForm. A failed remote call
				// is ignored and the form still closes.
				try {
					((CyBGMPlayerPlayListForm) adapter.context).getPlayerService().playAt(position);
				} catch (RemoteException e) {
				}
			}
			
			// Finish activity
			((CyBGMPlayerPlayListForm) adapter.context).finish();

		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundResource(R.color.listview_normal);
			titleView.setTextColor(res.getColor(R.color.list_text_title));
			artistView.setTextColor(res.getColor(R.color.list_text_artist));

		}
		// Returning false leaves the event to the view's own handling, so click processing still
		// runs.
		return false;
	}
}
