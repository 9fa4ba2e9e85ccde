package com.drabenia.android.cybgm;

import android.view.View;

final class PlayerShowViewRunnable implements Runnable {
  final PlayerPlaybackListener owner;

  PlayerShowViewRunnable(PlayerPlaybackListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Runs via form.handler. Skip buttons stay disabled until PlayerHideViewRunnable enables them.
    this.owner.form.bufferProgress.setVisibility(View.VISIBLE);
    this.owner.form.updateTrackInformation();
    this.owner.form.showBufferingState();
    this.owner.form.disableSkipButtons();
    this.owner.form.updatePlayPauseButton();
  }
}
