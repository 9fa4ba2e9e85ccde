/*
 * Puts the player form into its loading state through the owning PlayerPlaybackListener: buffer
 * progress visible, track details and buffering state refreshed, skip buttons off and the
 * play/pause button redrawn to match.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class PlayerShowLoadingRunnable implements Runnable {
  final PlayerPlaybackListener owner;

  PlayerShowLoadingRunnable(PlayerPlaybackListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Runs via form.handler. Skip buttons stay disabled until PlayerHideLoadingRunnable enables them.
    this.owner.form.bufferProgress.setVisibility(View.VISIBLE);
    this.owner.form.updateTrackInformation();
    this.owner.form.showBufferingState();
    this.owner.form.disableSkipButtons();
    this.owner.form.updatePlayPauseButton();
  }
}
