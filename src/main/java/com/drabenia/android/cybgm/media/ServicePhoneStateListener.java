/*
 * Pauses the service for phone calls and resumes it afterwards. Ringing or off-hook pauses only
 * media that is playing, and sets pendingStart on the service. The next idle state resumes only
 * when that flag is set and the service is still paused. Clearing the flag after resuming means
 * later idle events do nothing until another call pauses playback.
 */
package com.drabenia.android.cybgm.media;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class ServicePhoneStateListener extends PhoneStateListener {
    final CyBGMMediaPlayerService service;

    public ServicePhoneStateListener(CyBGMMediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // Phone is idle
                if (service.pendingStart && service.isPaused()) {
                    // Both pendingStart and isPaused are required. If playback was stopped or
                    // resumed during the call, idle leaves it alone and pendingStart stays set.
                    service.resumePlayback();
                    service.pendingStart = false;
                }
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Phone is off-hook
                if (CyBGMMediaPlayerService.isMediaPlaying()) {
                    service.pendingStart = true;
                    service.pausePlayback();
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                // Phone is ringing
                if (CyBGMMediaPlayerService.isMediaPlaying()) {
                    service.pendingStart = true;
                    service.pausePlayback();
                }
                break;
            default:
                break;
        }
    }
}
