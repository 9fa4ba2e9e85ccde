/*
 * Uploads the songs selected in a "My Music" index list's adapter as a background playlist update,
 * and returns 0 when done.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.PlaylistUpdateTask;
import com.drabenia.android.cybgm.shop.MyMusicIndexAdapter;

final class MyMusicIndexSaveTask extends PlaylistUpdateTask {
  final CyBGMMyMusicIndexForm form;
  MyMusicIndexAdapter dataSource;

  @Override
  protected final Object doInBackground(Object[] params) {
    // The background step hands off to updatePlaylist, so the upload runs off the UI thread.
    return updatePlaylist();
  }

  public MyMusicIndexSaveTask(CyBGMMyMusicIndexForm form, Context context,
      MyMusicIndexAdapter dataSource) {
    super(context, null);
    this.form = form;
    this.dataSource = dataSource;
  }

  @Override
  protected final Integer updatePlaylist() {
    dataSource.getSelection().uploadSelectedSongs(this.context);
    return 0;
  }
}
