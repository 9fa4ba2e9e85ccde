/*
 * Stores the notice popup's "show again" checkbox when the popup's first button is pressed. The
 * key is "notice_seq" followed by the notice's seq attribute, so seq "12" gives "notice_seq12".
 * NoticeLoadTask reads the same key and skips optional notices whose stored value is true.
 */
package com.drabenia.android.cybgm;

import android.app.AlertDialog;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.popup.CheckButtonListener;
import com.drabenia.android.cybgm.popup.MessagePopup;
import com.drabenia.android.userdata.UserPrefs;

final class NoticeButtonListener implements CheckButtonListener {
	final CyBGM bgm;
	final Record notice;
	final MessagePopup dialog;

	NoticeButtonListener(CyBGM bgm, Record notice, MessagePopup dialog) {
		this.bgm = bgm;
		this.notice = notice;
		this.dialog = dialog;
	}

	@Override
	public final boolean onButtonClick(int which) {
		switch (which) {
		case AlertDialog.BUTTON1:
			UserPrefs.saveBooleanPref(bgm,
					"notice_seq" + notice.getAttribute("seq"),
					dialog.isShowAgainChecked());
			break;
		}
		// Other buttons store nothing, and false is returned either way.
		return false;
	}

}
