/*
 * Restarts the "My Music" index load on click by cancelling the current load task and putting a
 * new one in its place.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MyMusicIndexClickListener implements View.OnClickListener {
  final CyBGMMyMusicIndexForm form;

  MyMusicIndexClickListener(CyBGMMyMusicIndexForm form) {
    this.form = form;
  }

  @Override
  public final void onClick(View v) {
    if (!form.loadTask.isCancelled()) {
      form.loadTask.cancel(true);
    }
    // start a new task to reload the list
    form.loadTask = new MyMusicIndexLoadTask(form, form);
    form.loadTask.execute(new String[0]);
  }
}
