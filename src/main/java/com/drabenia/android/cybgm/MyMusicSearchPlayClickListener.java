package com.drabenia.android.cybgm;

import android.view.View;
import android.widget.Toast;

final class MyMusicSearchPlayClickListener implements View.OnClickListener {
  final CyBGMMyMusicSearchForm form;

  MyMusicSearchPlayClickListener(CyBGMMyMusicSearchForm form) {
    this.form = form;
  }

  /**
   * An empty selection never starts the task; a short toast is shown instead.
   */
  @Override
  public final void onClick(View v) {
    // play the current selection
    // is anything actually selected?
    if (form.listAdapter.getSelection().getSelectedLinkCodes().size() > 0) {
      // set the media player playlist, then launch the player
      PlaylistPlayTask playTask = new PlaylistPlayTask(form);
      // The task shows a loading dialog, adds the selection to the playlist, then opens the
      // player.
      playTask.execute(new Void[0]);
    }
    else {
      // nothing to play -- tell the user
      Toast toastMessage = Toast.makeText(form, form.getResources().getText(
          R.string.player_music_select_no_data), Toast.LENGTH_SHORT);
      toastMessage.show();
    }
  }
}
