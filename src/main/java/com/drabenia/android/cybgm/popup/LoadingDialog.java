/*
 * Shows the loading layout as a dialog in the transparent style, with no other behavior.
 */
package com.drabenia.android.cybgm.popup;

import android.app.Dialog;
import android.content.Context;

import com.drabenia.android.cybgm.R;

public final class LoadingDialog extends Dialog {
  public LoadingDialog(Context context) {
    super(context, R.style.Transparent);
    super.setContentView(R.layout.popup_loading);
  }
}
