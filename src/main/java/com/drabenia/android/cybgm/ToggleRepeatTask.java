/*
 * Moves the media service's repeat mode one step and sets the repeat button's background to match:
 * mode 0 becomes 1 with btn01, 1 becomes 2 with btn05, and 2 becomes 0 with btn06.
 */
package com.drabenia.android.cybgm;

import android.os.RemoteException;

/**
 * cycles the repeat mode 0 -> 1 -> 2 -> 0 
 * and updates the repeat button 
 */
final class ToggleRepeatTask implements Runnable
{
	final CyBGMPlayerForm form;
	
	ToggleRepeatTask(CyBGMPlayerForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void run()
	{
		try
		{
			// The step starts from the service's own value, not from the form's cached repeatMode.
			form.repeatMode = form.playerService.getRepeatMode();
			
			if (form.repeatMode == 0)
			{
				form.playerService.setRepeatMode(1);
				
				form.repeatButton.setBackgroundResource(R.drawable.bgm_btn01_xml);
			}
			else if (form.repeatMode == 1)
			{
				form.playerService.setRepeatMode(2);
				
				form.repeatButton.setBackgroundResource(R.drawable.bgm_btn05_xml);
			}
			else if (form.repeatMode == 2)
			{
				form.playerService.setRepeatMode(0);
				
				form.repeatButton.setBackgroundResource(R.drawable.bgm_btn06_xml);
			}
			
			// Rereads after the change so that form.repeatMode holds what the service stored. A
			// mode outside 0-2 changes nothing here but is still copied to the form.
			form.repeatMode = form.playerService.getRepeatMode();
		}
		catch (RemoteException e) { }
	}
}
