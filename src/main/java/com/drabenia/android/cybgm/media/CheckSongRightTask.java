/*
 * Checks the right to play the selected product before anything streams. The background step posts
 * the request that StreamPlayer builds, and the UI-thread step reads RESULT_CODE, RESULT_MSG and
 * STREAM_HOSTS from the first record. It sets the player's streamHosts, pplMode and checked
 * fields, which StreamPlayer.startPlayback later uses to build the stream URL. For codes 100–299
 * it chains into the server-time check, and that check is what actually starts playback.
 */
package com.drabenia.android.cybgm.media;

import android.os.AsyncTask;

import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.sollara.infra.auth.ui.util.AlertDialogHelper;

final class CheckSongRightTask extends AsyncTask {
	final StreamPlayer owner;

	// 음원 스트리밍용 - 진단 처리 TASK
	// 음원별 권한 체크
	CheckSongRightTask(StreamPlayer player) {
		owner = player;
	}

	protected final void onPreExecute() {
		// Empty
	}

	// 백그라운드 스레드에서 권한 확인 요청을 수행한다.
	@Override
	protected final Object doInBackground(Object[] params) {
		OpenDataResponse res = null;
		res = owner.buildCheckRightRequest();

		return res;
	}

	@Override
	protected final void onPostExecute(Object res) {
		OpenDataResponse response = (OpenDataResponse) res;
		// Any status other than 200 ends the flow silently: no message is shown and playback does
		// not start.
		if (response.getStatusCode() == 200) {
			try {
				RecordList records = XmlParser.getInstance().parse(
						response.getBodyStream());
				if (records != null && records.size() > 0) {
					Record record = records.getItem(0);
					int code = 0;
					// A missing RESULT_CODE leaves code at 0, which takes the last branch, so
					// pplMode is cleared and nothing plays. A non-numeric value throws before
					// streamHosts is assigned, leaving all player fields as they were.
					if (record.getAttribute("RESULT_CODE") != null) {
						code = Integer.parseInt(record
								.getAttribute("RESULT_CODE"));
					}
					String message = record.getAttribute("RESULT_MSG");
					// STREAM_HOSTS 셋팅
					owner.streamHosts = record.getAttribute("STREAM_HOSTS");

					if (message != null && !"".equals(message) && message.length() != 0) {
						AlertDialogHelper.show(owner.context, "알림", message);
					}

					// Example: code 100 sets checked and pplMode, 150 sets only pplMode, and 250
					// clears pplMode; all three go on to checkServerTime. A code of 300 or 0
					// clears pplMode and stops here. checked is only ever set to true, never
					// cleared, in this task.
					if (code >= 100 && code < 200) {
						// ppl mode when code is 1xx
						// only 100 -> checked mode
						if (code == 100) {
							owner.checked = true;
						}
						owner.pplMode = true;
						// check server time
						owner.checkServerTime();
					} else if (code >= 200 && code < 300) {
						owner.pplMode = false;
						// check server time
						owner.checkServerTime();
					} else {
						owner.pplMode = false;
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}
}
