/*
 * Click handler on the recent-play form that opens the minihompy music form and finishes the
 * recent-play form, removing it from the back stack.
 */
package com.drabenia.android.cybgm;

import android.content.Intent;
import android.view.View;

final class OpenMinihompyMusicListener implements View.OnClickListener
{
	final CyBGMRecentPlayMusicForm form;
	
	OpenMinihompyMusicListener(CyBGMRecentPlayMusicForm form)
	{
		this.form = form;
	}
	
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(
				form, CyBGMMinihompyMusicForm.class);
		form.startActivity(intent);
		form.finish();
	}
	
}
