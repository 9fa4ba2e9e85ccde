/*
 * Thread that sends shufflePlaylist to form.playerService off the caller's thread; a
 * RemoteException is dropped without further action.
 */
package com.drabenia.android.cybgm;

import android.os.RemoteException;

final class ShufflePlaylistThread extends Thread {
  final CyBGMPlayerForm form;

  ShufflePlaylistThread(CyBGMPlayerForm form) {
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
