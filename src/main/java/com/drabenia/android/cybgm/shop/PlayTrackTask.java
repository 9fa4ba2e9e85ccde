/*
 * Shows a loading dialog while, in the background, the recent-play selection is cleared, every
 * song is selected and the selected songs are uploaded. It then dismisses the dialog and opens the
 * player form with the set-playlist flag, plus the start index when it is nonzero. The dialog is
 * built in the constructor, so it exists before onPreExecute shows it.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.os.AsyncTask;

import com.drabenia.android.cybgm.CyBGMPlayerForm;
import com.drabenia.android.cybgm.popup.LoadingDialog;

public final class PlayTrackTask extends AsyncTask<Void, Void, Void> {
	final RecentPlayAdapter owner;
	LoadingDialog progressDialog;
	/**
	 * Zero means that no start index extra is sent.
	 */
	int startIndex = 0;
	
	@Override
	protected void onPreExecute() {
		progressDialog.show();
		
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Clearing first means the toggle starts from an empty selection.
		owner.selection.clearAllSelected();
		
		owner.selection.toggleSelectAll();
		
		owner.selection.uploadSelectedSongs(owner.context);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		progressDialog.dismiss();
		
		Intent intent = new Intent(owner.context, CyBGMPlayerForm.class);
		intent.putExtra("com.drabenia.android.cybgm.setplaylist", true); 
		
		// Because a start index of 0 sends no extra, the player receives the same intent as when
		// no index is given.
		if(startIndex != 0)
			intent.putExtra("com.drabenia.android.cybgm.startIndex", startIndex); 
		
		owner.context.startActivity(intent);
		
		super.onPostExecute(result);
	}
	
	public PlayTrackTask(RecentPlayAdapter adapter, int startIdx) {
		super();
		
		this.owner = adapter;
		this.progressDialog = new LoadingDialog(adapter.context);
		this.startIndex = startIdx;
	}
}
