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
			// The service's getBufferPercent value is used as the current mode.
			form.repeatMode = form.playerService.getBufferPercent();
			
			// The service value steps 0 to 1, 1 to 2, and 2 to 0. Any other value changes neither
			// the service nor the button.
			if (form.repeatMode == 0)
			{
				form.playerService.selectSong(1);
				
				form.repeatButton.setBackgroundResource(R.drawable.bgm_btn01_xml);
			}
			else if (form.repeatMode == 1)
			{
				form.playerService.selectSong(2);
				
				form.repeatButton.setBackgroundResource(R.drawable.bgm_btn05_xml);
			}
			else if (form.repeatMode == 2)
			{
				form.playerService.selectSong(0);
				
				form.repeatButton.setBackgroundResource(R.drawable.bgm_btn06_xml);
			}
			
			// Reads the value back, so repeatMode holds what the service reports, not what was
			// requested.
			form.repeatMode = form.playerService.getBufferPercent();
		}
		catch (RemoteException e) { }
	}
}
