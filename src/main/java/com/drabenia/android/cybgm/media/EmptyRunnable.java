/*
 * Runnable whose run does nothing; StreamPlayer.onError posts one to its handler just before
 * stopping playback.
 */
package com.drabenia.android.cybgm.media;

final class EmptyRunnable implements Runnable {
	final StreamPlayer owner;

	EmptyRunnable(StreamPlayer player) {
		owner = player;
	}

	public final void run() {
		// Empty
	}
}
