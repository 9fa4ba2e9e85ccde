package com.drabenia.android.cybgm;

import android.os.RemoteException;

final class PlayerCallThread extends Thread {
  final CyBGMPlayerForm form;

  PlayerCallThread(CyBGMPlayerForm form) {
    this.form = form;
  }

  @Override
  public final void run() {
    try {
      form.playerService.shufflePlaylist();
    }
    catch (RemoteException e) {
    }
  }
}
