/*
 * Loads a page of the user's own albums in the background and appends them to the form's results.
 * loadResult uses the form's buildRequest. On a 200 response, handleResult parses the XML body,
 * adds records and increments page, then either calls updateList or shows the no-data layout.
 * Other statuses go to OpenDataClient.handleResponseStatus.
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
import java.io.InputStream;

import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParserException;

final class MyAlbumLoader extends ProgressTask {
	final CyBGMMyMusicAlbumForm myAlbumForm;
	
	public MyAlbumLoader(CyBGMMyMusicAlbumForm myAlbumForm, Context context) {
		super(context);
		this.myAlbumForm = myAlbumForm;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		return this.myAlbumForm.buildRequest();
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		OpenDataClient.getInstance();
		int status = response.getStatusCode();
		
		if (status == HttpStatus.SC_OK) {
			try {
				InputStream responseStream = response.getBodyStream();
				RecordList list = XmlParser.getInstance().parse(responseStream);
				
				// page moves only when records arrived, so an empty page is requested again rather
				// than skipped.
				if (list != null && list.size() > 0) {
					this.myAlbumForm.results.addAllItems(list);
					
					++this.myAlbumForm.page;
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The check uses all results so far, so a failed later page keeps earlier albums
				// listed.
				if (this.myAlbumForm.results.size() > 0) {
					this.myAlbumForm.updateList();
				} else {
					// Before lyout_nodata is revealed, the textview_nodata message is given the
					// form's typeface.
					LinearLayout nodataLayout = (LinearLayout) this.myAlbumForm.findViewById(R.id.lyout_nodata);
					((TextView) this.myAlbumForm.findViewById(R.id.textview_nodata)).setTypeface(this.myAlbumForm.typeface);
					nodataLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			OpenDataClient.handleResponseStatus(this.context, response);
		}
	}
}
