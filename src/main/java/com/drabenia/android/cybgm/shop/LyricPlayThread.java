/*
 * Worker thread that pauses the app's bound service, then hands this row's song to the shop
 * adapter's preview player. It reaches both through the listener that started it, where
 * owner.owner is that listener's LyricSearchAdapter.
 */
package com.drabenia.android.cybgm.shop;

import android.os.RemoteException;

import com.drabenia.android.cybgm.CyBGMApp;

/**
 * Runs off the UI thread. It pauses the app service if one is bound, stops any current preview,
 * then plays this row's song.
 */
final class LyricPlayThread extends Thread {
	final LyricPreviewTouchListener owner;

	LyricPlayThread(LyricPreviewTouchListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		CyBGMApp app = (CyBGMApp) owner.owner.context
				.getApplicationContext();
		// A RemoteException from the service is swallowed, so a failed pause still lets the
		// preview start.
		try {
			if (app.getService() != null) {
				app.getService().pausePlayback();
			}
		} catch (RemoteException e) {
		}
		owner.owner.player.stopPlayback();
		owner.owner.player.play(owner.songPlay, owner.songSn);
	}
}
