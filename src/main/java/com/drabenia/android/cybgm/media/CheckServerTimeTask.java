/*
 * Asks the server whether this account is already playing elsewhere before a stream starts.
 * StreamPlayer builds the request, which runs on a background thread, and the reply is handled on
 * the UI thread, where it decides between stopping with a notice and starting playback. The task
 * runs after CheckSongRightTask approves a song. The check_DateTime it receives is stored as the
 * serverTime preference that the next request sends back. Any failure to get or read an answer
 * falls through to starting playback.
 */
package com.drabenia.android.cybgm.media;

import android.os.AsyncTask;
import android.widget.Toast;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;

final class CheckServerTimeTask extends AsyncTask {
	final StreamPlayer owner;

	// duplicated 처리 : 다른 곳에서 재생 중이면 재생을 멈춘다.
	CheckServerTimeTask(StreamPlayer player) {
		owner = player;
	}

	protected final void onPreExecute() {
		// Empty
	}

	@Override
	protected final void onProgressUpdate(Object[] progress) {
		// Empty
	}

	// 백그라운드 스레드에서 서버 시간 확인 요청을 수행한다.
	@Override
	protected final Object doInBackground(Object[] params) {
		OpenDataResponse res = null;
		res = owner.buildDecidePlayerRequest();

		return res;
	}

	// 음원 스트리밍용 - 서버 시간 요청 TASK
	// 서버 시간 저장 후 파일 재생
	@Override
	protected final void onPostExecute(Object res) {
		OpenDataResponse response = (OpenDataResponse) res;
		// Only a 200 status is parsed; any other status starts playback without a check.
		if (response.getStatusCode() == 200) {
			XmlParser parser = new XmlParser();
			try {
				RecordList records = parser.parse(response.getBodyStream());
				if (records != null && records.size() > 0) {
					Record record = records.getItem(0);
					// The server time is read before the branch and saved after it, whichever way
					// the check goes.
					String seoverTimeValue = record
							.getAttribute("check_DateTime");
					String check_Result = record.getAttribute("check_Result");

					// check result F => stopped
					if (check_Result.equals("F")) {
						// A result of "F" stops this stream and tells the user; any other value
						// starts playback, and a missing result throws into the catch below, which
						// also starts playback.
						owner.stopPlayback();
						Toast.makeText(owner.context,
								R.string.new_user_playing, Toast.LENGTH_SHORT)
								.show();
					} else {
						owner.startPlayback();
					}

					// 서버시간 저장
					UserPrefs.saveStringPref(owner.context, "serverTime",
							seoverTimeValue);
				} else {
					// 응답이 없는 경우
					owner.startPlayback();
				}
			} catch (Exception exception) {
				// A parse or attribute error still starts playback, so a failed check never blocks
				// play by itself.
				exception.printStackTrace();
				owner.startPlayback();
			}
		} else {
			// 알수없는 에러
			owner.startPlayback();
		}
	}

	@Override
	protected final void onCancelled() {
		// Empty
	}
}
