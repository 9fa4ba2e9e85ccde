package com.drabenia.android.cybgm;

final class PlayerHideViewRunnable implements Runnable {
  final PlayerPlaybackListener owner;

  PlayerHideViewRunnable(PlayerPlaybackListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (this.owner.form.bufferProgress != null) {
      // 8 is View.GONE. The skip buttons are enabled even when bufferProgress is null.
      this.owner.form.bufferProgress.setVisibility(8);
    }
    this.owner.form.enableSkipButtons();
  }
}
