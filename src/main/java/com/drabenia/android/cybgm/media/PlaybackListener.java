/*
 * Callback StreamPlayer uses to tell its owner that playback stopped; it is also invoked on every
 * position timer tick.
 */
package com.drabenia.android.cybgm.media;

public interface PlaybackListener {
    void onPlaybackStopped();
}
