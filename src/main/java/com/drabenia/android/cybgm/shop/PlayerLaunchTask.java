/*
 * Shows a loading dialog, then in the background clears the selection, selects all songs and
 * uploads them. Finally it dismisses the dialog and opens the player with a flag to set the
 * playlist.
 */
package com.drabenia.android.cybgm.shop;

import android.content.Intent;
import android.os.AsyncTask;

import com.drabenia.android.cybgm.CyBGMPlayerForm;
import com.drabenia.android.cybgm.popup.LoadingDialog;

public final class PlayerLaunchTask extends AsyncTask<Void, Void, Void> {
	final MiniHompyMusicAdapter owner;
	LoadingDialog progressDialog;
	int startIndex = 0;

	@Override
	protected Void doInBackground(Void... params) {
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
		// Index 0 adds no extra, so the first row is sent the same way as no start index at all.
		if (startIndex != 0)
			intent.putExtra("com.drabenia.android.cybgm.startIndex", startIndex);
		owner.context.startActivity(intent);
		super.onPostExecute(result);
	}

	public PlayerLaunchTask(MiniHompyMusicAdapter owner, int startIndex) {
		super();
		this.owner = owner;
		// The dialog is built in the constructor, on the caller's thread, so it exists before
		// onPreExecute shows it.
		progressDialog = new LoadingDialog(owner.context);
		this.startIndex = startIndex;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		super.onPreExecute();
	}
}
