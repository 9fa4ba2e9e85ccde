/*
 * Runs on the player's handler thread once per timer tick and calls the owner's
 * playbackListener.onPlaybackStopped. Listeners therefore receive that callback every second while
 * the timer runs.
 */
package com.drabenia.android.cybgm.media;

final class TimerTickRunnable implements Runnable {
	final PositionTimerTask task;

	TimerTickRunnable(PositionTimerTask timerTask) {
		task = timerTask;
	}

	public final void run() {
		task.owner.playbackListener.onPlaybackStopped();
	}
}
