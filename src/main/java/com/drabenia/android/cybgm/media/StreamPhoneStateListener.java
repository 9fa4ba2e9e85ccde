/*
 * Forwards only the ringing state to StreamPlayer.onRinging, which may log the play and then stops
 * the stream. Idle and off-hook are ignored, so nothing resumes after a call.
 */
package com.drabenia.android.cybgm.media;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class StreamPhoneStateListener extends PhoneStateListener {
	final StreamPlayer owner;

	public StreamPhoneStateListener(StreamPlayer player) {
		owner = player;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// Phone is idle
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Phone is offhook
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			// Phone is ringing
			owner.onRinging();
			break;
		}
	}
}
