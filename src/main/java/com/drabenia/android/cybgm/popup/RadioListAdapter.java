/*
 * Binds the radio dialog's items to list rows, taking the inflater, typeface and selected index
 * from the dialog. Each row gets its own RadioRowTouchListener that knows the row's position, and
 * the dialog itself as click listener.
 */
package com.drabenia.android.cybgm.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

import java.util.ArrayList;

public final class RadioListAdapter extends ArrayAdapter<RadioItem> {
  private ArrayList<RadioItem> items = new ArrayList<RadioItem>();

  final RadioListDialog dialog;

  public RadioListAdapter(RadioListDialog dialog, Context context, ArrayList<RadioItem> items) {
    super(context, R.layout.popup_radio_list_item, items);
    this.dialog = dialog;
    this.items = items;
  }

  public final View getView(int position, View convertView,
      ViewGroup parent) {
    // A fresh row is inflated on every call, so each row starts with the layout's default radio
    // look.
    View row = this.dialog.inflater.inflate(R.layout.popup_radio_list_item, null);
    TextView titleText = (TextView) row.findViewById(R.id.title);
    titleText.setText(this.items.get(position).label);
    titleText.setTypeface(this.dialog.typeface);

    ImageView radioButton = (ImageView) row.findViewById(R.id.radioButton);

    RelativeLayout itemLayout = (RelativeLayout) row
        .findViewById(R.id.row_popup_radio_list);
    itemLayout.setOnTouchListener(new RadioRowTouchListener(this, position));
    itemLayout.setOnClickListener(dialog.selfDialog);

    // Only the item whose value matches the dialog's selectedIndex is drawn as checked; for
    // example, option 2 checks the third row.
    if(dialog.selectedIndex == this.items.get(position).value) {
      radioButton.setBackgroundResource(R.drawable.common_bt_radio_sel);
    }

    return row;
  }
}
