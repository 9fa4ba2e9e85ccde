/*
 * Receives callbacks from the media player service and passes their effects to the player form,
 * mostly by posting runnables to it. The exception is a shuffle notice, which dismisses the
 * loading popup and shows a toast directly in the callback.
 */
package com.drabenia.android.cybgm;

import android.widget.Toast;

import com.drabenia.android.cybgm.media.ICyBGMMediaPlayerServiceCallbackStub;

final class PlayerPlaybackListener extends ICyBGMMediaPlayerServiceCallbackStub {
  final CyBGMPlayerForm form;

  PlayerPlaybackListener(CyBGMPlayerForm form) {
    this.form = form;
  }

  @Override
  public final void onLoadingChanged(int command) {
    // Command 9001 posts PlayerShowLoadingRunnable and 9002 posts PlayerHideLoadingRunnable. Any
    // other command is ignored.
    if (command == 9001) {
      this.form.handler.post(new PlayerShowLoadingRunnable(this));
    }
    else if (command == 9002) {
      this.form.handler.post(new PlayerHideLoadingRunnable(this));
    }
  }

  @Override
  public final void onPlaylistEnded() {
    // A playlist ending and a playback state change both post the same syncPlayStateRunnable.
    this.form.postRunnable(form.syncPlayStateRunnable, 0);
  }

  @Override
  public final void onPlaybackStateChanged(int state) {
    this.form.postRunnable(form.syncPlayStateRunnable, 0);
  }

  @Override
  public final void onPlaylistShuffled() {
    if (this.form.loadingPopup != null) {
      this.form.loadingPopup.dismiss();
    }
    Toast toastMessage = Toast.makeText(this.form.context, R.string.player_shuffle_playlist, Toast.LENGTH_SHORT);
    toastMessage.show();
  }

  @Override
  public final void onPlayerReset() {
    this.form.postRunnable(this.form.resetRunnable, 0);
  }
}
