/*
 * Callback contract for a dialog's buttons: the dialog passes which button was pressed, and the
 * return value decides whether it stays open.
 */
package com.drabenia.android.cybgm.popup;

public interface AlertButtonListener {
	/**
	 * which is 0 for the positive button and -1 for the negative one. Return true to keep the
	 * dialog open. Returning false cancels it.
	 */
	public boolean onButtonClick(int which);
}
