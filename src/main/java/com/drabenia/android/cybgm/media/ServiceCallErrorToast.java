/*
 * Runnable that shows a short toast, through the service's application context, saying playback
 * cannot start during a call. It is the service's counterpart to CallErrorToast, which uses
 * StreamPlayer's context.
 */
package com.drabenia.android.cybgm.media;

import android.widget.Toast;

import com.drabenia.android.cybgm.R;

/**
 * 재생 에러를 표시하는 Toast Runnable 클래스
 */
final class ServiceCallErrorToast implements Runnable {
    final CyBGMMediaPlayerService service;

    ServiceCallErrorToast(CyBGMMediaPlayerService service) {
        this.service = service;
    }

    public final void run() {
        Toast.makeText(service.getApplicationContext(), R.string.mediaplayer_error_calling,
                Toast.LENGTH_SHORT).show();
    }
}
