/*
 * Runnable posted to StreamPlayer's handler that shows a short toast saying playback cannot start
 * while a call is active.
 */
package com.drabenia.android.cybgm.media;

import android.widget.Toast;

import com.drabenia.android.cybgm.R;

final class CallErrorToast implements Runnable {
	final StreamPlayer owner;

	CallErrorToast(StreamPlayer player) {
		owner = player;
	}

	public final void run() {
		Toast.makeText(owner.context, R.string.mediaplayer_error_calling,
				Toast.LENGTH_SHORT).show();
	}
}
