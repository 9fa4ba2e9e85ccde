/*
 * Background loader for the songs of one of the user's albums, appending each page to the form's
 * results. loadResult uses the form's buildRequest. On a 200 status, handleResult parses the XML
 * body, adds records and increments page, then calls updateList or reveals the no-data layout with
 * the form's typeface on its text. Other statuses are sent to OpenDataClient.handleResponseStatus.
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

final class MyAlbumSongLoader extends ProgressTask {
	final CyBGMMyMusicAlbumSongForm myAlbumSongForm;
	
	public MyAlbumSongLoader(CyBGMMyMusicAlbumSongForm myAlbumSongForm, Context context) {
		super(context);
		this.myAlbumSongForm = myAlbumSongForm;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		return this.myAlbumSongForm.buildRequest();
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		OpenDataClient.getInstance();
		int status = response.getStatusCode();
		
		if (status == HttpStatus.SC_OK) {
			try {
				InputStream responseStream = response.getBodyStream();
				RecordList list = XmlParser.getInstance().parse(responseStream);
				
				// A null or empty parse leaves results and page unchanged, so the same page is
				// requested next time.
				if (list != null && list.size() > 0) {
					this.myAlbumSongForm.results.addAllItems(list);
					
					++this.myAlbumSongForm.page;
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// This runs after parse errors too. If results are already loaded, the list is
				// redrawn instead of showing no data.
				if (this.myAlbumSongForm.results.size() > 0) {
					this.myAlbumSongForm.updateList();
				} else {
					LinearLayout nodataLayout = (LinearLayout) this.myAlbumSongForm.findViewById(R.id.lyout_nodata);
					((TextView) this.myAlbumSongForm.findViewById(R.id.textview_nodata)).setTypeface(this.myAlbumSongForm.typeface);
					nodataLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			OpenDataClient.handleResponseStatus(this.context, response);
		}
	}
}
