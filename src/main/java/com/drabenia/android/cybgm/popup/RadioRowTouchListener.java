/*
 * Gives a radio row its pressed look and acts on the choice when the finger lifts. On ACTION_UP it
 * reads the tapped item's value and cancels the dialog. If that value differs from the dialog's
 * selectedIndex, it also starts the matching screen and finishes the current Activity. Returning
 * false leaves the event for the row's other handlers.
 */
package com.drabenia.android.cybgm.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenia.android.cybgm.CyBGMMyMusicAlbumForm;
import com.drabenia.android.cybgm.CyBGMMyMusicArtistForm;
import com.drabenia.android.cybgm.CyBGMMyMusicFolderForm;
import com.drabenia.android.cybgm.CyBGMMyMusicForm;
import com.drabenia.android.cybgm.CyBGMMyMusicIndexForm;
import com.drabenia.android.cybgm.R;

public final class RadioRowTouchListener implements View.OnTouchListener {
  final RadioListAdapter adapter;
  Intent intent;
  /**
   * Index into the dialog's radioItems for this row.
   */
  int position;

  public RadioRowTouchListener(RadioListAdapter adapter, int position) {

    this.adapter = adapter;
    this.intent = null;
    this.position = position;
  }

  public final boolean onTouch(View v, MotionEvent event) {
    TextView titleText = (TextView) v.findViewById(R.id.title);
    ImageView radioButton = (ImageView) v.findViewById(R.id.radioButton);

    // Down draws the pressed background, the pressed title color and a checked radio.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      v.setBackgroundResource(R.color.listview_pressed);
      titleText.setTextColor(v.getResources().getColor(
          R.color.list_text_title_pressed));
      radioButton.setBackgroundResource(R.drawable.common_bt_radio_sel);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      v.setBackgroundResource(R.color.listview_pressed);
      titleText.setTextColor(v.getResources().getColor(
          R.color.list_text_title_pressed));
      radioButton.setBackgroundResource(R.drawable.common_bt_radio_sel);

      // The item's value, not its position, picks the target; with the five items added in order,
      // the two are equal.
      int selection = adapter.dialog.radioItems.get(position).value;
      // The dialog closes whether or not the screen changes, so tapping the current choice only
      // closes it.
      adapter.dialog.selfDialog.cancel();

      // For example, with selectedIndex 0, a tap on value 3 starts CyBGMMyMusicArtistForm and
      // finishes this Activity; values 1, 2 and 4 open the index, folder and album forms. The
      // context must be an Activity for the finish() cast.
      if(selection != adapter.dialog.selectedIndex) {
        if(selection == 0) {
          Intent intent = new Intent(adapter.dialog.context, CyBGMMyMusicForm.class);
          adapter.dialog.context.startActivity(intent);
          ((Activity)adapter.dialog.context).finish();
        } else if(selection == 1) {
          Intent intent = new Intent(adapter.dialog.context, CyBGMMyMusicIndexForm.class);
          adapter.dialog.context.startActivity(intent);
          ((Activity)adapter.dialog.context).finish();
        } else if(selection == 2) {
          Intent intent = new Intent(adapter.dialog.context, CyBGMMyMusicFolderForm.class);
          adapter.dialog.context.startActivity(intent);
          ((Activity)adapter.dialog.context).finish();
        } else if(selection == 3) {
          Intent intent = new Intent(adapter.dialog.context, CyBGMMyMusicArtistForm.class);
          adapter.dialog.context.startActivity(intent);
          ((Activity)adapter.dialog.context).finish();
        } else if(selection == 4) {
          Intent intent = new Intent(adapter.dialog.context, CyBGMMyMusicAlbumForm.class);
          adapter.dialog.context.startActivity(intent);
          ((Activity)adapter.dialog.context).finish();
        }
      }



    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      // On cancel the row returns to its normal look; the current view's radio stays selected.
      v.setBackgroundResource(R.color.listview_normal);
      titleText.setTextColor(v.getResources().getColor(R.color.list_text_title));
      radioButton.setBackgroundResource(adapter.dialog.radioItems.get(position).value == adapter.dialog.selectedIndex
          ? R.drawable.common_bt_radio_sel : R.drawable.common_bt_radio_nor);
    }
    // Not consuming the event lets the view's own handling, including its click listener, still
    // receive it.
    return false;
  }
}
