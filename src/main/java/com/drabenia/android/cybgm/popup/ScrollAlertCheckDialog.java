/*
 * Alert popup with scrollable content, up to two buttons and a "show again" check box. Callers set
 * the title, content, button texts and callback before showing it, because onCreate reads those
 * fields once to build the views. A click on either button reports its code to the callback, if
 * one is set, and then cancels the dialog. isShowAgainChecked reads the box after that.
 */
package com.drabenia.android.cybgm.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

public class ScrollAlertCheckDialog extends Dialog implements View.OnClickListener
{
	protected String positiveText = null;
	protected String negativeText = null;
	protected String titleText = null;
	/**
	 * -1 means no layout; when a layout is set, it is used instead of contentView.
	 */
	protected int contentLayoutId = -1;
	protected ScrollView scrollView = null;
	protected View contentView = null;
	protected CheckBox checkBox = null;
	protected CheckButtonListener callback = null;

	public ScrollAlertCheckDialog(Context context)
	{
		super(context);
	}

	public final void setCallback(CheckButtonListener listener)
	{
		this.callback = listener;
	}

	public final void useTextLayout()
	{
		this.contentLayoutId = R.layout.popup_scrolled_alert_text;
	}

	public final void setDefaultNegativeText()
	{
		this.negativeText = getContext().getString(R.string.confirm);
	}

	/**
	 * Overrides Dialog.setTitle only to store the string; onCreate puts it in text_title, since
	 * the window has no title bar.
	 */
	public void setTitle(int resId)
	{
		this.titleText = getContext().getString(resId);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.setContentView(R.layout.popup_scrolled_alert_with_checkbox);

		this.scrollView = (ScrollView)findViewById(R.id.layout_content);

		if (this.contentLayoutId != -1) {
			getLayoutInflater().inflate(this.contentLayoutId, this.scrollView);
		}
		else if (this.contentView != null) {
			this.scrollView.addView(this.contentView);
		}

		if (this.titleText != null) {
			((TextView)findViewById(R.id.text_title)).setText(this.titleText);
		}
		// With both texts set, the buttons get the left and right halves; one text alone gets the
		// full-width single-button background. For example, calling only setDefaultNegativeText
		// yields one negative button.
		boolean isBoth = (this.positiveText != null) && (this.negativeText != null);
		if (this.positiveText != null) {
			Button positiveButton = (Button)findViewById(R.id.button_positive);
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
			Button negativeButton = (Button)findViewById(R.id.button_negative);
			if (isBoth)
				negativeButton.setBackgroundResource(R.drawable.common_popup_bt_2button_right);
			else {
				negativeButton.setBackgroundResource(R.drawable.common_popup_bt_1button);
			}
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(this.negativeText);
			negativeButton.setOnClickListener(this);
		}

		this.checkBox = ((CheckBox)findViewById(R.id.checkbtn_show_again));
	}

	// Reports 0 for the positive button and -1 for the negative button.
	public void onClick(View v) {
		if (this.callback != null) {
			int btnId = v.getId();
			if (btnId == R.id.button_positive)
				this.callback.onButtonClick(0);
			else if (btnId == R.id.button_negative)
				this.callback.onButtonClick(-1);
		}
		// Runs even with no callback, so every button click closes the dialog; the callback's
		// boolean result is not read.
		super.cancel();
	}

	/**
	 * checkBox is assigned only in onCreate, so the dialog must have been created before this is
	 * called.
	 */
	public final boolean isShowAgainChecked() {
		return this.checkBox.isChecked();
	}
}
