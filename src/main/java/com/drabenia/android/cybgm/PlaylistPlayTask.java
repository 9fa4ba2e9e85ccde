package com.drabenia.android.cybgm;

import android.content.Intent;
import android.os.AsyncTask;

import com.drabenia.android.cybgm.popup.LoadingDialog;

/**
 * Represents an asynchronous task used to add the current selection to the
 * playlist and open the player.
 * 
 */
public final class PlaylistPlayTask extends AsyncTask<Void, Void, Void> {
  final CyBGMMyMusicSearchForm form;
  LoadingDialog progressDialog;

  /**
   * The dialog is built here. onPreExecute shows it, and onPostExecute dismisses it before
   * starting the player.
   */
  public PlaylistPlayTask(CyBGMMyMusicSearchForm form) {
    this.form = form;
    progressDialog = new LoadingDialog(form.activityContext);
  }

  @Override
  protected final Void doInBackground(Void... params) {
    // add the selected songs to the playlist
    form.listAdapter.getSelection().uploadSelectedSongs(form.activityContext);
    return null;
  }

  @Override
  protected final void onPostExecute(Void result) {
    // playlist is up-to-date -- send the user to the player
    this.progressDialog.dismiss();
    Intent playerIntent = new Intent(form.activityContext, CyBGMPlayerForm.class);
    // Set true because doInBackground, which always finishes before onPostExecute, has just
    // updated the playlist.
    playerIntent.putExtra("com.drabenia.android.cybgm.setplaylist", true);
    form.startActivity(playerIntent);
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    this.progressDialog.show();
    super.onPreExecute();
  }
}
