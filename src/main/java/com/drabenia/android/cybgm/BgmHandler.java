package com.drabenia.android.cybgm;

import android.os.Handler;
import android.os.Message;

final class BgmHandler extends Handler {

	final CyBGM bgm;

	BgmHandler(final CyBGM toplevel) {
		super();
		bgm = toplevel;
	}

	@Override
	public final void handleMessage(Message message) {
		// Only message 0 is handled; any other what value is ignored.
		if (message.what == 0) {
			bgm.loadNotices();
		}
	}
}
