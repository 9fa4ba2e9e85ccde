/*
 * Starts a player launch task for the adapter's songs, passing the clicked row's position as the
 * start index.
 */
package com.drabenia.android.cybgm.shop;

import android.view.View;

final class MusicRowClickListener implements View.OnClickListener
{
	int position;
	final MiniHompyMusicAdapter owner;
	
	public MusicRowClickListener(MiniHompyMusicAdapter ad, int pos) 
	{
		owner = ad;
		this.position = pos;
	}

	@Override
	public void onClick(View v) 
	{
		new PlayerLaunchTask(owner, position).execute();
	}
}
