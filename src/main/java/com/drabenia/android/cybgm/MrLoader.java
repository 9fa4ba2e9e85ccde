/*
 * Background ProgressTask that fetches a page of MR records, appends them to the MR form's
 * dataList and advances its page counter. After parsing, the accumulated list decides which panel
 * shows: listPanel with refreshed rows, or noDataPanel. Non-200 responses are handed to
 * OpenDataClient.handleResponseStatus and leave the panels as they were.
 */
package com.drabenia.android.cybgm;

import android.content.Context;
import android.view.View;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParserException;

final class MrLoader extends ProgressTask {
	final CyBGMMRForm mrForm;
	
	public MrLoader(CyBGMMRForm mrForm, Context context) {
		super(context);
		
		this.mrForm = mrForm;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		return this.mrForm.createRequest();
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		OpenDataClient.getInstance();
		int status = response.getStatusCode();
		
		if (status == HttpStatus.SC_OK) {
			try {
				InputStream responseStream = response.getBodyStream();
				RecordList list = XmlParser.getInstance().parse(responseStream);
				
				// page grows only when records arrived, so an empty or failed page is fetched
				// again next time.
				if (list != null && list.size() > 0) {
					this.mrForm.dataList.addAllItems(list);
					
					this.mrForm.page++;
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each branch sets both panels, so exactly one is visible. A parse failure with
				// rows already loaded keeps the list showing.
				if (this.mrForm.dataList.size() > 0) {
					this.mrForm.refreshList();
					
					this.mrForm.listPanel.setVisibility(View.VISIBLE);
					this.mrForm.noDataPanel.setVisibility(View.GONE);
				} else {
					this.mrForm.listPanel.setVisibility(View.GONE);
					this.mrForm.noDataPanel.setVisibility(View.VISIBLE);
				}
			}
		} else {
			OpenDataClient.handleResponseStatus(this.context, response);
		}
	}
}
