/*
 * Rebuilds the player's playlist from the adapter's songs and opens the player, with a loading
 * dialog shown around the work. onPreExecute shows the dialog on the UI thread. doInBackground
 * clears the shared selection, toggles select-all and uploads the selection using the adapter's
 * context. onPostExecute dismisses the dialog and starts CyBGMPlayerForm with the playlist flag.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.os.AsyncTask;

import com.drabenia.android.cybgm.CyBGMPlayerForm;
import com.drabenia.android.cybgm.popup.LoadingDialog;

public final class BgmAlbumSongPlayTask extends AsyncTask<Void, Void, Void> {
	final BgmAlbumSongAdapter adapter;
	LoadingDialog progressDialog;
	int startIndex = 0;

	@Override
	protected final Void doInBackground(Void... params) {
		//모두 클리어로 플레이어 재 설정
		adapter.selection.clearAllSelected();
		
		//모두 선넥 처리
		adapter.selection.toggleSelectAll();
		
		adapter.selection.uploadSelectedSongs(adapter.context);
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		progressDialog.dismiss();
		
		//move to the player
		android.content.Intent intent = new android.content.Intent(adapter.context, CyBGMPlayerForm.class);
		intent.putExtra("com.drabenia.android.cybgm.setplaylist", true);
		// Row 0 adds no extra, so the player finds the key absent; touching row 3 sends startIndex
		// 3.
		if (startIndex != 0) {
			intent.putExtra("com.drabenia.android.cybgm.startIndex", startIndex);
		}
		
		adapter.context.startActivity(intent);
		super.onPostExecute(result);
	}
	
	public BgmAlbumSongPlayTask(BgmAlbumSongAdapter adapter, int startIndex) {
		this.adapter = adapter;
		progressDialog = new LoadingDialog(adapter.context);
		this.startIndex = startIndex;
	}

	@Override
	protected final void onPreExecute() {
		//show loading dialog
		progressDialog.show();
		super.onPreExecute();
	}
}
