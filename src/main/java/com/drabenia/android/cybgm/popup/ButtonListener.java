/*
 * Callback for a dialog button press that receives a numeric button code.
 */
package com.drabenia.android.cybgm.popup;

public abstract interface ButtonListener
{
  public abstract boolean onButtonClick(int which);
}
