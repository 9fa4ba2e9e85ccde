/*
 * One radio choice: the label shown and the value compared with the dialog's selected index.
 */
package com.drabenia.android.cybgm.popup;

public final class RadioItem {
  public String label;
  public int value;
  final RadioListDialog dialog;

  RadioItem(RadioListDialog dialog, String label, int value) {
    this.dialog = dialog;
    this.label = label;
    this.value = value;
  }
}
