/*
 * Applies a seek the user made on the progress bar. It updates the bar and the elapsed time label,
 * asks the player service to seek there, then notifies the listener. A RemoteException from the
 * service is logged, and in that case the listener is not called.
 */
package com.drabenia.android.cybgm.media;

import android.os.RemoteException;

import com.drabenia.android.cybgm.CyBGMPlayerForm;

final class ProgressUpdateTask implements Runnable {

	private int progress = 0;
	final LayoutMediaPlayerProgressBar progressBar;
	private CyBGMPlayerForm playerForm;
	
	public ProgressUpdateTask(LayoutMediaPlayerProgressBar progressBar, CyBGMPlayerForm playerForm, int progress)
	{
		this.progressBar = progressBar;
		this.playerForm = playerForm;
		this.progress = progress;
	}
	
	@Override
	public final void run() 
	{
		try {
			progressBar.currentProgress = progress;
			progressBar.progressBar.setProgress(progress);
			progressBar.startTimeView.setText(LayoutMediaPlayerProgressBar.formatTime(progress));
			playerForm.getPlayerService().seekTo(progress);
			progressBar.listener.onProgress(progress);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		

	}

}
