/*
 * Timer task run every second on the Timer's thread. It only posts a TimerTickRunnable to the
 * player's handler, so the listener is called on that handler's thread.
 */
package com.drabenia.android.cybgm.media;

import java.util.TimerTask;

final class PositionTimerTask extends TimerTask {
	final StreamPlayer owner;

	PositionTimerTask(StreamPlayer player) {
		owner = player;
	}

	public final void run() {
		owner.handler.post(new TimerTickRunnable(this));
	}
}
