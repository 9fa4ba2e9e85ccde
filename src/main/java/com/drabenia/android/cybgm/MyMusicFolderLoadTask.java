/*
 * Load task for CyBGMMyMusicFolderForm. loadResult fetches through form.requestList, and
 * handleResult parses the response body with XmlParser and appends the records to form.data. On a
 * 200 status, the finally block then either calls form.updateList or shows the no-data layout set
 * in the form's typeface. It does this even after a parse error. Any other status goes to
 * OpenDataClient.handleResponseStatus.
 */
package com.drabenia.android.cybgm;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParserException;

final class MyMusicFolderLoadTask extends ProgressTask {

	final CyBGMMyMusicFolderForm form;

	public MyMusicFolderLoadTask(final CyBGMMyMusicFolderForm activity, final Context context) {
		super(context);
		form = activity;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		return form.requestList();
	}

	@Override
	protected final void handleResult(final OpenDataResponse result) {
		OpenDataClient.getInstance();
		int statusCode = result.getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			LinearLayout nodataLayout;
			try {
				RecordList list = XmlParser.getInstance().parse(result.getBodyStream());
				if (list != null) {
					// Records are appended, so items already in form.data are kept.
					form.data.addAllItems(list);
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// This runs after a parse failure too, so records already in form.data are still
				// shown and the no-data layout appears only when form.data is empty.
				if (form.data.size() > 0) {
					form.updateList();
				} else {
					nodataLayout = (LinearLayout) form.findViewById(R.id.lyout_nodata);
					TextView textView = (TextView) form.findViewById(R.id.textview_nodata);
					textView.setTypeface(form.typeface);
					nodataLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			OpenDataClient.handleResponseStatus(context, result);
		}
	}
}
