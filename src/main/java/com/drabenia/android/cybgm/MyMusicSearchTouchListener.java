/*
 * Drives the search form's select-all control from touch events: a press flips the checked state
 * and a release applies the selection.
 */
package com.drabenia.android.cybgm;

import android.view.MotionEvent;
import android.view.View;

final class MyMusicSearchTouchListener implements View.OnTouchListener {
  final CyBGMMyMusicSearchForm form;

  MyMusicSearchTouchListener(CyBGMMyMusicSearchForm form) {
    this.form = form;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      form.setCheckAllState(!form.allChecked);
    }
    else if (event.getAction() == MotionEvent.ACTION_UP) {
      form.selectAll();
    }
    else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
