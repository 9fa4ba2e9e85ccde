/*
 * Popup that lists five fixed view choices as radio rows and marks the current one. The
 * constructor records the option and creates an inflater. onCreate sets selfDialog and the
 * typeface, builds the items, and attaches a RadioListAdapter. The adapter's rows use
 * RadioRowTouchListener to close this dialog and switch screens.
 */
package com.drabenia.android.cybgm.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

import java.util.ArrayList;

public final class RadioListDialog extends Dialog implements
    View.OnClickListener {
  Context context;
  LayoutInflater inflater;
  private RadioListAdapter adapter;
  public LinearLayout listLayout;
  public ListView radioList;

  protected String extraText1 = null;
  protected String extraText2 = null;
  public ArrayList<RadioItem> radioItems = new ArrayList<RadioItem>();
  /**
   * Value of the current view, 0 to 4; it is compared with each item's value to mark a row and to
   * decide whether a tap changes screens.
   */
  protected int selectedIndex = 0;

  Typeface typeface = null;

  RadioListDialog selfDialog;

  public RadioListDialog(Context context, int option) {
    super(context, R.style.Transparent);
    this.context = context;
    this.inflater = LayoutInflater.from(context);

    this.selectedIndex = option;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Row touch listeners cancel the dialog through this reference, so it must be set before any
    // row can be touched.
    selfDialog = this;

    super.setContentView(R.layout.popup_radio_list);

    // Loaded before the adapter is created, because getView applies it to every row.
    typeface = Typeface.createFromAsset(context.getAssets(),
        "fonts/YDYGO540.ttf");

    TextView title = (TextView) findViewById(R.id.text_title);
    title.setText(R.string.title_popup_raidio);
    title.setTypeface(this.typeface);

    // Values 0 to 4 follow list order, and RadioRowTouchListener maps each value to one screen.
    addRadioItem(R.string.popup_radio_1, 0);
    addRadioItem(R.string.popup_radio_2, 1);
    addRadioItem(R.string.popup_radio_3, 2);
    addRadioItem(R.string.popup_radio_4, 3);
    addRadioItem(R.string.popup_radio_5, 4);
    this.radioList = ((ListView) findViewById(R.id.lvList));

    this.adapter = new RadioListAdapter(this, this.context, this.radioItems);

    this.radioList.setAdapter(adapter);
    this.radioList.setOnItemClickListener(new RadioItemClickListener(this));

    this.listLayout = ((LinearLayout) findViewById(R.id.lyList));
  }

  private void addRadioItem(int stringResId, int value) {
    // Resolves the string resource here, so the adapter reads a plain label.
    this.radioItems.add(new RadioItem(this, getContext().getString(stringResId), value));
  }

  @Override
  public final void onClick(View v) {
  }
}
