/*
 * Timer task for VolumeDialog: each second it counts a tick and, unless a touch is in progress,
 * cancels the dialog once more than one tick has passed.
 */
package com.drabenia.android.cybgm.popup;

import java.util.TimerTask;

final class VolumeHideTask extends TimerTask {
  final VolumeDialog volumeDialog;

  VolumeHideTask(VolumeDialog dialog) {
    super();
    this.volumeDialog = dialog;
  }

  @Override
  public final void run() {
    this.volumeDialog.bumpHideCounter(1);
    if ((!volumeDialog.touching) && (this.volumeDialog.hideCounter > 1))
      this.volumeDialog.cancel();
  }
}
