package com.drabenia.android.cybgm;

import java.util.TimerTask;

final class PlayerUpdateTimerTask extends TimerTask {
  final CyBGMPlayerForm form;

  PlayerUpdateTimerTask(CyBGMPlayerForm form) {
    this.form = form;
  }

  @Override
  public final void run() {
    // Runs on the timer thread. Nothing is posted until updateProgressRunnable exists.
    if (form.updateProgressRunnable != null) {
      form.postRunnable(form.updateProgressRunnable, 0);
    }
  }
}
