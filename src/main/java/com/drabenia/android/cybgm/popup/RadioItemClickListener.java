/*
 * Item-click listener for the radio list; it holds the owning dialog, while choices are acted on
 * by RadioRowTouchListener on each row.
 */
package com.drabenia.android.cybgm.popup;

import android.view.View;
import android.widget.AdapterView;

final class RadioItemClickListener implements AdapterView.OnItemClickListener {
  final RadioListDialog dialog;

  RadioItemClickListener(RadioListDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
  }
}
