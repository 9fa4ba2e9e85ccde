/*
 * Runs bgm.loadNotices on this handler's thread when a message with what 0 arrives; other codes do
 * nothing.
 */
package com.drabenia.android.cybgm;

import android.os.Handler;
import android.os.Message;

final class BgmHandler extends Handler {

	final CyBGM bgm;

	BgmHandler(final CyBGM bgm) {
		super();
		this.bgm = bgm;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			bgm.loadNotices();
		}
	}
}
