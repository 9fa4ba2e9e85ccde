/*
 * Downloads album art off the UI thread into form.albumDrawable, then sends message 9020 so the
 * form's handler can display it.
 */
package com.drabenia.android.cybgm;

import com.drabenia.android.utils.AppHelper;

final class PlayerAlbumArtThread extends Thread {
  final CyBGMPlayerForm form;
  String url;

  PlayerAlbumArtThread(CyBGMPlayerForm form, String url) {
    this.form = form;
    this.url = url;
  }

  @Override
  public final void run() {
    form.albumDrawable = AppHelper.downloadDrawable(url);
    // Nothing is sent while the form has no handler.
    if (form.handler != null) {
      try {
        form.handler.sendEmptyMessage(9020);
      }
      catch (Exception ex) {
      }
    }
  }
}
