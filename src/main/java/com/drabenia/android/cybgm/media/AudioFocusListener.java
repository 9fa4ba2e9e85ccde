/*
 * Reacts to audio focus changes for the media service. A full or transient loss pauses playback
 * through the service. Gaining focus or being asked to duck does nothing, so playback never
 * resumes or lowers its volume on its own.
 */
package com.drabenia.android.cybgm.media;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final CyBGMMediaPlayerService service;

    AudioFocusListener(CyBGMMediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChangeType) {
        switch (focusChangeType) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus, we have to pause playback
                if (CyBGMMediaPlayerService.isMediaPlaying()) {
                    // Pauses only when the service's static playing flag is set, so an already
                    // paused or stopped player is left alone.
                    service.pausePlayback();
                }
                break;
            default:
                break;
        }
    }
}
