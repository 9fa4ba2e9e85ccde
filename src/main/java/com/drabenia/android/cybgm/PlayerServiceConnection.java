package com.drabenia.android.cybgm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drabenia.android.cybgm.media.MediaPlayerServiceStub;
import com.drabenia.android.userdata.UserPrefs;

final class PlayerServiceConnection implements ServiceConnection {
  final CyBGMPlayerForm form;

  PlayerServiceConnection(CyBGMPlayerForm form) {
    this.form = form;
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder service) {
    form.playerService = MediaPlayerServiceStub.asInterface(service);
    try {
      // With nothing playing, serverTime restarts at "0". PlayerServerCheckTask overwrites it
      // after each check.
      boolean playing = form.playerService.isMediaPlaying();
      if (!playing) {
        UserPrefs.saveStringPref(form.context, "serverTime", "0");
      }
    }
    catch (RemoteException e) {
      e.printStackTrace();
    }
    // bound is set even if isMediaPlaying threw, so the callback and playback setup still run.
    form.bound = true;
    form.isPlaying = false;
    try {
      form.playerService.registerCallback(form.serviceCallback);
    }
    catch (RemoteException e) {
    }
    // The playback runnable makes several remote calls. It runs on its own thread, not in this
    // callback.
    new Thread(new PlayerPlaybackRunnable(form)).start();
  }

  @Override
  public final void onServiceDisconnected(ComponentName className) {
    form.isPlaying = false;
    form.playerService = null;
    form.bound = false;
  }
}
