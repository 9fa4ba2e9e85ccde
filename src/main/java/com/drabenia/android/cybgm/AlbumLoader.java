/*
 * Fetches one page of album records in the background through ProgressTask, adds them to the
 * form's shared dataList and redraws the list. loadResult asks the form to build the request.
 * handleResult parses the XML body of a 200 response, moves the form's page counter on only when
 * records arrived, and then shows either the list or the no-data panel. Other status codes go to
 * OpenDataClient's status handler and leave the list as it was.
 */
package com.drabenia.android.cybgm;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParserException;

final class AlbumLoader extends ProgressTask {
	final CyBGMAlbumForm albumForm;
	
	public AlbumLoader(CyBGMAlbumForm albumForm, Context context) {
		super(context);
		this.albumForm = albumForm;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		return this.albumForm.createRequest();
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		OpenDataClient.getInstance();
		int status = response.getStatusCode();
		
		if (status == HttpStatus.SC_OK) {
			try {
				InputStream responseStream = response.getBodyStream();
				RecordList list = XmlParser.getInstance().parse(responseStream);
				
				// page advances only on a non-empty parse, so an empty or failed page is requested
				// again next time instead of being skipped.
				if (list != null && list.size() > 0) {
					this.albumForm.dataList.addAllItems(list);
					
					this.albumForm.page++;
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// This runs after parse errors too. If page 2 fails with 20 rows already loaded,
				// the list is still refreshed; if the first page fails, lyout_nodata is shown.
				if (this.albumForm.dataList.size() > 0) {
					this.albumForm.refreshList();
				} else {
					((LinearLayout) this.albumForm.findViewById(R.id.lyout_nodata)).setVisibility(View.VISIBLE);
				}
			}
		} else {
			OpenDataClient.handleResponseStatus(this.context, response);
		}
	}
}
