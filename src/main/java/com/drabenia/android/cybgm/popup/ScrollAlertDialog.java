/*
 * Alert popup with scrollable content and up to two buttons. Callers set the title, content
 * layout, button texts and callback before showing it. onCreate reads those fields once: it puts
 * the content into the scroll view and shows only buttons that have text. A click on either button
 * reports 0 or -1 to the callback, if one is set, and then cancels the dialog.
 */
package com.drabenia.android.cybgm.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

public class ScrollAlertDialog extends Dialog implements View.OnClickListener {
  protected String positiveText = null;
  protected String negativeText = null;
  protected String titleText = null;
  /**
   * -1 means no layout; when a layout is set, it takes precedence over contentView.
   */
  protected int contentLayoutId = -1;
  protected ScrollView scrollView = null;
  protected View contentView = null;
  protected ButtonListener callback = null;

  public ScrollAlertDialog(Context context) {
    super(context);
  }

  public void setCallback(ButtonListener callback) {
    this.callback = callback;
  }

  public final void useTextLayout() {
    this.contentLayoutId = R.layout.popup_scrolled_alert_text;
  }

  // which: 0 for the positive button, -1 for the negative button
  public final void setButtonText(int which, int resId) {
    // Any other value of which is ignored and leaves both texts unchanged.
    if (which == 0)
      this.positiveText = getContext().getString(resId);
    else if (which == -1)
      this.negativeText = getContext().getString(resId);
  }

  /**
   * Stores the text rather than setting a window title; onCreate copies it into text_title.
   */
  public void setTitle(int resId) {
    this.titleText = getContext().getString(resId);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // requestWindowFeature has to come before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.setContentView(R.layout.popup_scrolled_alert);

    this.scrollView = (ScrollView) findViewById(R.id.layout_content);

    // Inflating with the scroll view as root attaches the content to it directly.
    if (this.contentLayoutId != -1) {
      getLayoutInflater().inflate(this.contentLayoutId, this.scrollView);
    } else if (this.contentView != null) {
      this.scrollView.addView(this.contentView);
    }

    if (this.titleText != null) {
      ((TextView) findViewById(R.id.text_title)).setText(this.titleText);
    }
    // If only one text is set, that button gets the single-button background; with both, positive
    // sits left and negative right.
    boolean isBoth = (this.positiveText != null) && (this.negativeText != null);
    if (this.positiveText != null) {
      Button positiveButton = (Button) findViewById(R.id.button_positive);
      if (isBoth)
        positiveButton.setBackgroundResource(R.drawable.common_popup_bt_2button_left);
      else {
        positiveButton.setBackgroundResource(R.drawable.common_popup_bt_1button);
      }
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setText(this.positiveText);
      positiveButton.setOnClickListener(this);
    }
    if (this.negativeText != null) {
      Button negativeButton = (Button) findViewById(R.id.button_negative);
      if (isBoth)
        negativeButton.setBackgroundResource(R.drawable.common_popup_bt_2button_right);
      else {
        negativeButton.setBackgroundResource(R.drawable.common_popup_bt_1button);
      }
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setText(this.negativeText);
      negativeButton.setOnClickListener(this);
    }
  }

  /**
   * The dialog closes after any button click, whether or not a callback is set.
   */
  public void onClick(View v) {
    if (this.callback != null) {
      int btnId = v.getId();
      if (btnId == R.id.button_positive)
        this.callback.onButtonClick(0);
      else if (btnId == R.id.button_negative)
        this.callback.onButtonClick(-1);
    }
    super.cancel();
  }
}
