package com.drabenia.android.cybgm;

import android.os.RemoteException;

final class PlayerPlaybackRunnable implements Runnable {
  final CyBGMPlayerForm form;

  PlayerPlaybackRunnable(CyBGMPlayerForm form) {
    this.form = form;
  }

  @Override
  public final void run() {
    // backExitAllowed is false during setup and becomes true again afterwards, even when a
    // RemoteException ends either branch early.
    form.backExitAllowed = false;
    // does the new playlist need to be loaded?
    if (form.playlistPending) {
      try {
        form.playerService.loadPlaylist();
        // startIndex 0 only refreshes track info. Otherwise skipToTrack jumps to that position.
        if (form.startIndex == 0)
          form.updateTrackInformation();
        else
          // skip to the selected song in the playlist
          form.skipToTrack(form.startIndex);
        // An empty playlist (state 4) posts ShowNoDataTask instead of resuming.
        if (form.playerService.getPlaylistState() == 4) {
          form.handler.post(new ShowNoDataTask(this));
        }
        else {
          // start playback
          form.handler.post(new ShowPlayingStateTask(this));
          form.updatePlayPauseButton();
          if (form.autoPlay) {
            // isPlaying is set true here only when autoPlay is on.
            form.postRunnable(form.playRunnable, 1);
            form.isPlaying = true;
            form.handler.post(new ShowBufferProgressTask(this));
          }
        }
        // update the "shuffle playlist" button
        form.setShuffleButtonState();
      }
      catch (RemoteException e) {
      }
    }
    else {
      try {
        // A playlist not loaded yet (state 1) is loaded first.
        if (form.playerService.getPlaylistState() == 1) {
          form.playerService.loadPlaylist();
        }
        // update the track information
        form.updateTrackInformation();
        form.isPlaying = form.playerService.isMediaPlaying();
        form.handler.post(new RefreshPlayerStateTask(this));
      }
      catch (RemoteException e) {
      }
    }
    form.backExitAllowed = true;
  }
}
