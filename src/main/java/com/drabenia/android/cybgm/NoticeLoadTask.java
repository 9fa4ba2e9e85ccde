/*
 * Fetches the Android notice list from the open-data server and shows notice dialogs on the CyBGM
 * screen. loadResult sends the request with the OS parameter. handleResult parses the records and
 * makes two passes over them. The first pass shows at most one forced notice, of type "00" or
 * "01". Only if none was shown does the second pass show every remaining eligible notice. Non-OK
 * responses go to the client's shared status handler.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserPrefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

final class NoticeLoadTask extends ProgressTask {
	final CyBGM bgm;

	public NoticeLoadTask(CyBGM bgm, Context context) {
		super(context);
		this.bgm = bgm;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		String url = OpenDataClient.buildUrl(context, R.string.OPEN_URL_NOTICE);
		String params = "OS=Android";
		OpenDataClient client = OpenDataClient.getInstance();
		return client.getOpenData(context, url, params);
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		// With HTTP OK but no records, or a parse failure, nothing is shown and the status handler
		// is not called.
		if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
			RecordList rcList = null;
			try {
				XmlParser parser = XmlParser.getInstance();
				rcList = parser.parse(response.getBodyStream());

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (rcList != null && rcList.size() > 0) {
				boolean isForce = false;
				// First pass, in list order: it stops at the first forced notice that is actually
				// shown.
				Iterator<Record> iterator = rcList.getItems().iterator();

				while (iterator.hasNext()) {
					Record notice = iterator.next();
					String type = notice.getAttribute("type");

					// A type "00" notice is shown only if the screen accepts its title, which is
					// parsed as an integer. If not, the search moves on to later records.
					if (type.equals("00")) {
						if (!bgm.shouldShowTitle(Integer.valueOf(notice
								.getAttribute("title")))) {
							continue;
						}

						bgm.showNoticeDialog(notice);
						isForce = true;
						break;
					} else if (type.equals("01")) {
						bgm.showNoticeDialog(notice);
						isForce = true;
						break;
					}
				}

				// isForce stays false only when no "00" or "01" notice was shown, and only then
				// are the optional notices considered.
				if (!isForce) {
					// Walks from the last record to the first, so records A, B and C give dialogs
					// for C, then B, then A.
					for (int i = rcList.size() - 1; i >= 0; i--) {
						Record notice = rcList.getItem(i);
						String type = notice.getAttribute("type");

						// Skips any notice whose per-seq preference, written by
						// NoticeButtonListener, is true.
						if (((Boolean) UserPrefs.getPref(context, "notice_seq"
								+ notice.getAttribute("seq"), 2))
								.booleanValue())
							continue;

						// Forced types were already handled in the first pass and are never shown
						// here.
						if (type.equals("00") || type.equals("01"))
							continue;

						// Type "03" is gated by the same title check as "00"; every other type is
						// shown without it.
						if (type.equals("03")) {
							if (!bgm.shouldShowTitle(Integer.valueOf(notice
									.getAttribute("title"))))
								continue;
						}

						bgm.showNoticeDialog(notice);
					}
				}

				return;
			}
		}
		else
		{
			// Any non-OK status is passed to the client's shared status handling.
			OpenDataClient.handleResponseStatus(context, response);
		}
	}
}
