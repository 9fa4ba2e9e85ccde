/*
 * Puts the player screen back in its idle state: it hides the buffer progress view, disables both
 * skip buttons and resets the display.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class PlayerResetRunnable implements Runnable {
  final CyBGMPlayerForm form;

  public PlayerResetRunnable(CyBGMPlayerForm form) {
    this.form = form;
  }

  @Override
  public final void run() {
    if (form.bufferProgress != null) {
      form.bufferProgress.setVisibility(View.GONE);
    }
    // disable the "previous track" and "next track" buttons
    form.disableSkipButtons();
    form.resetDisplay(false);
  }
}
