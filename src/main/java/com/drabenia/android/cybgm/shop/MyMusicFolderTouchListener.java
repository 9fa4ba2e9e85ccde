/*
 * Gives a folder row pressed colours and a pressed icon while it is touched and, on release, opens
 * CyBGMMyMusicFolderSongForm. It passes the board_nm, board_no and board_type of the record at the
 * position bound into this listener.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMMyMusicFolderSongForm;
import com.drabenia.android.cybgm.R;

final class MyMusicFolderTouchListener implements View.OnTouchListener {
	final MyMusicFolderAdapter adapter;
	int position;

	public MyMusicFolderTouchListener(MyMusicFolderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		TextView title = (TextView) view.findViewById(R.id.title);

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundResource(R.color.listview_pressed);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title_pressed));

			// The icon's pressed state is set by hand here and cleared on both UP and CANCEL, so
			// it resets however the gesture ends.
			view.findViewById(R.id.icon).setPressed(true);
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title));

			view.findViewById(R.id.icon).setPressed(false);
				
			// All three board values are read at release time and passed on as the strings stored
			// in the record, under the same keys.
			String folder = adapter.songs.getItem(position).getAttribute("board_nm");
			String folderNo = adapter.songs.getItem(position).getAttribute("board_no");
			String folderType = adapter.songs.getItem(position).getAttribute("board_type");
			Intent intent = new Intent(adapter.context, CyBGMMyMusicFolderSongForm.class);
			intent.putExtra("board_nm", folder);
			intent.putExtra("board_no", folderNo);
			intent.putExtra("board_type", folderType);
			adapter.context.startActivity(intent);
			
		}
		else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Cancel, for example when the list starts scrolling, restores the normal look without
			// opening the folder screen.
			view.setBackgroundResource(R.color.listview_normal);
			title.setTextColor(view.getResources().getColor(R.color.list_text_title));

			view.findViewById(R.id.icon).setPressed(false);
		}

		// Returning false lets the view's default touch handling continue, so its click listener
		// still sees the tap.
		return false;
	}
}
