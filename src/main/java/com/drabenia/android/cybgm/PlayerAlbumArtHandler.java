/*
 * Shows album art on the UI thread when message 9020 arrives. PlayerAlbumArtThread sends that
 * message after it stores the drawable in form.albumDrawable.
 */
package com.drabenia.android.cybgm;

import android.os.Handler;
import android.os.Message;

final class PlayerAlbumArtHandler extends Handler {
  final CyBGMPlayerForm form;

  PlayerAlbumArtHandler(CyBGMPlayerForm form) {
    this.form = form;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 9020:
      if (form.albumDrawable != null) {
        try {
          form.albumImageView.setImageDrawable(form.albumDrawable);
        }
        catch (Exception ex) {
        }
      }
      break;
    // Any other message code gets the default Handler behaviour.
    default:
      super.handleMessage(msg);
      break;
    }
  }
}
