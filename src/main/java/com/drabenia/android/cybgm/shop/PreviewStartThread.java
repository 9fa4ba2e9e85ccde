/*
 * Worker thread that pauses the app's bound playback service, if there is one. It then stops any
 * running preview and plays the song named by the touch listener's link code and product sequence.
 */
package com.drabenia.android.cybgm.shop;

import android.os.RemoteException;

import com.drabenia.android.cybgm.CyBGMApp;

final class PreviewStartThread extends Thread {
	final PreviewTouchListener owner;
	
	PreviewStartThread(PreviewTouchListener listener) {
		this.owner = listener;
	}
	
	@Override
	public void run() {
		CyBGMApp app = (CyBGMApp) owner.owner.context.getApplicationContext();
		
		// A RemoteException from the service is ignored, so the preview still starts.
		try {
			if (app.getService() != null) {
				app.getService().pausePlayback();
			}
		} catch (RemoteException e) {
		}
		
		owner.owner.player.stopPlayback();
		owner.owner.player.play(owner.linkCode, owner.productSeq);
	}
}
