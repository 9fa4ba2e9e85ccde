/*
 * A click listener for the search form whose onClick does nothing, so clicks on its view have no
 * effect.
 */
package com.drabenia.android.cybgm;

import android.view.View;

final class MyMusicSearchNoOpClickListener implements View.OnClickListener {
  final CyBGMMyMusicSearchForm form;

  MyMusicSearchNoOpClickListener(CyBGMMyMusicSearchForm form) {
    this.form = form;
  }

  @Override
  public final void onClick(View v) {
    // intentionally does nothing
  }
}
