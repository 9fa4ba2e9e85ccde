/*
 * Handles broadcasts that can interrupt service playback. A music-service command of pause or stop
 * pauses a playing service. A headset plug broadcast pauses it when the state changes to 0. The
 * last headset state is kept on the service, so only a change is acted on.
 */
package com.drabenia.android.cybgm.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 음악 앱 명령 및 HeadSet Plug, UnPlug 처리
final class MusicCommandReceiver extends BroadcastReceiver {
    final CyBGMMediaPlayerService service;

    MusicCommandReceiver(CyBGMMediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String cmd = intent.getStringExtra("command");

        if (action.equals("com.android.music.musicservicecommand")) {
            // Matching ignores case, so "PAUSE" or "Stop" also pause. StreamPlayer.startPlayback
            // sends this same action with "pause", and that broadcast reaches this branch too
            // while the receiver is registered.
            if (cmd.equalsIgnoreCase("pause") || cmd.equalsIgnoreCase("stop")) {
                if (CyBGMMediaPlayerService.isMediaPlaying()) {
                    service.pausePlayback();
                }
            }
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // HeadSet Plug, UnPlug 처리
            int state = intent.getIntExtra("state", -1);
            // 헤드셋이 빠지면 일시정지
            if (service.headsetState != -1 && (service.headsetState != state)) {
                // A headsetState of -1 means no state has been seen yet, so the first broadcast
                // only records the state. A later change to 0 (unplugged) pauses playback.
                if (state == 0) {
                    if (CyBGMMediaPlayerService.isMediaPlaying()) {
                        service.pausePlayback();
                    }
                }
            }
            // Recorded on every headset broadcast; a broadcast without a state stores -1, so the
            // next real change is only recorded, not acted on.
            service.headsetState = state;
        }
    }
}
