/*
 * Reloads the "My Music" list on click by cancelling the current task and replacing form.loadTask
 * with a new MyMusicLoadTask.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MyMusicRefreshClickListener implements View.OnClickListener {
  final CyBGMMyMusicForm form;

  MyMusicRefreshClickListener(CyBGMMyMusicForm form) {
    this.form = form;
  }

  @Override
  public final void onClick(View v) {
    if (!form.loadTask.isCancelled()) {
      form.loadTask.cancel(true);
    }
    // start a new task to reload the list
    form.loadTask = new MyMusicLoadTask(form, form);
    form.loadTask.execute(new String[0]);
  }
}
