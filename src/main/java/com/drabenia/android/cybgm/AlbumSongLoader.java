/*
 * Loads an album's songs on a background ProgressTask and merges them into the form's songs list.
 * loadResult asks the form for the request. On a 200 status, handleResult parses the XML body and
 * appends any records, then refreshes the list or reveals the no-data panel, whatever the parse
 * outcome. There is no page counter here. Other status codes are passed to
 * OpenDataClient.handleResponseStatus.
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

final class AlbumSongLoader extends ProgressTask {
	final CyBGMAlbumSongForm albumSongForm;
	
	public AlbumSongLoader(CyBGMAlbumSongForm albumSongForm, Context context) {
		super(context);
		this.albumSongForm = albumSongForm;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		return this.albumSongForm.createRequest();
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		OpenDataClient.getInstance();
		int status = response.getStatusCode();
		
		if (status == HttpStatus.SC_OK) {
			try {
				InputStream responseStream = response.getBodyStream();
				RecordList list = XmlParser.getInstance().parse(responseStream);
				
				// A null or empty parse result leaves songs unchanged.
				if (list != null && list.size() > 0) {
					this.albumSongForm.songs.addAllItems(list);
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The check uses all accumulated songs, not just this response, so songs from an
				// earlier load stay listed when this parse fails.
				if (this.albumSongForm.songs.size() > 0) {
					this.albumSongForm.refreshList();
				} else {
					((LinearLayout) this.albumSongForm.findViewById(R.id.lyout_nodata)).setVisibility(View.VISIBLE);
				}
			}
		} else {
			OpenDataClient.handleResponseStatus(this.context, response);
		}
	}
}
