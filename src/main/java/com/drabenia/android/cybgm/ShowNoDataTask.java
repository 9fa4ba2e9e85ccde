/*
 * Runnable tied to a PlayerPlaybackRunnable; its run only calls showNoDataState on the form it
 * reaches through owner.
 */
package com.drabenia.android.cybgm;

/**
 * switches the player form to its no-data state 
 */
final class ShowNoDataTask implements Runnable
{
	final PlayerPlaybackRunnable owner;
	
	ShowNoDataTask(PlayerPlaybackRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		// Runs on the owner's form, so the form must still exist when this is posted.
		owner.form.showNoDataState();
	}
}
