/*
 * Receives ScrollAlertCheckDialog's button code: 0 for positive, -1 for negative.
 */
package com.drabenia.android.cybgm.popup;

public abstract interface CheckButtonListener
{
  public abstract boolean onButtonClick(int which);
}
