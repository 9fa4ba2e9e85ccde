/*
 * Ends the loading state that PlayerShowLoadingRunnable starts. It hides form.bufferProgress when
 * it exists and turns the skip buttons back on, reaching the form through the owning
 * PlayerPlaybackListener.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class PlayerHideLoadingRunnable implements Runnable {
  final PlayerPlaybackListener owner;

  PlayerHideLoadingRunnable(PlayerPlaybackListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (this.owner.form.bufferProgress != null) {
      // The skip buttons are enabled even when bufferProgress is null.
      this.owner.form.bufferProgress.setVisibility(View.GONE);
    }
    this.owner.form.enableSkipButtons();
  }
}
