/*
 * Asks the open-data server whether a newer app version exists, then shows the settings form's
 * update dialog. loadResult sends the installed versionCode and returns the server response.
 * handleResult reads the result attribute of the first "data" record. A non-OK status, a parse
 * failure or an empty record list shows no dialog.
 */
package com.drabenia.android.cybgm;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;

final class CheckVersionTask extends ProgressTask {
	final CyBGMSettingForm form;

	public CheckVersionTask(CyBGMSettingForm form, Context context) {
		super(context);
		this.form = form;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		String url = OpenDataClient.buildUrl(context,
				R.string.OPEN_URL_CHECK_VERSION);
		// If the package lookup below fails, the request still goes out, with version 0.
		int versionCode = 0;

		try {
			ComponentName cmpName = new ComponentName(context,
					CyBGMSettingForm.class);
			PackageInfo pInfo = form.getPackageManager().getPackageInfo(
					cmpName.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With versionCode 57, for example, the query is "cversion=57".
		String params = "cversion=" + versionCode;
		OpenDataClient client = OpenDataClient.getInstance();
		return client.getOpenData(context, url, params);
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
			RecordList rcList = null;
			try {
				XmlParser parser = XmlParser.getInstance();

				// Only elements named "data" become records for this response.
				parser.setTagName("data");
				rcList = parser.parse(response.getBodyStream());

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Only the first record is read; any others are ignored.
			if (rcList != null && rcList.size() > 0) {
				Record record = rcList.getItem(0);
				String newVersionYn = record.getAttribute("result");

				// Only an exact "Y" passes true; every other value, such as "N", passes false.
				if (newVersionYn.equals("Y")) {
					CyBGMSettingForm.showUpdateDialog(form, true);
				} else {
					CyBGMSettingForm.showUpdateDialog(form, false);
				}
			}
		}
	}
}
