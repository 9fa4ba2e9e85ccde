/*
 * Runnable that shows a short network-error toast; StreamPlayer.startPlayback posts it when no
 * network is available, then stops playback.
 */
package com.drabenia.android.cybgm.media;

import android.widget.Toast;

import com.drabenia.android.cybgm.R;

final class NetworkErrorToast implements Runnable {
	final StreamPlayer owner;

	NetworkErrorToast(StreamPlayer player) {
		owner = player;
	}

	public final void run() {
		Toast.makeText(owner.context, R.string.http_status_network_error,
				Toast.LENGTH_SHORT).show();
	}
}
