package com.drabenia.android.cybgm;

import android.view.View;

final class MyMusicSearchRefreshClickListener implements View.OnClickListener {
  final CyBGMMyMusicSearchForm form;

  MyMusicSearchRefreshClickListener(CyBGMMyMusicSearchForm form) {
    this.form = form;
  }

  @Override
  public final void onClick(View v) {
    if (!form.searchTask.isCancelled()) {
      form.searchTask.cancel(true);
    }
    // The all-selected flag is reset before reloading, as the next page's rows are not selected.
    // Results are added to searchResult, which is not cleared here.
    form.listAdapter.getSelection().clearAllSelected();
    // create a task to load the requested data
    form.searchTask = new MyMusicSearchLoadTask(form, form);
    form.searchTask.execute(new String[0]);
  }
}
