/*
 * Runs an MR search in the background and appends each page of results to the search form's
 * dataList. The request comes from the form's static createRequest, which receives the form as an
 * argument. On a 200 response the XML body is parsed, records are added and page advances.
 * Afterwards listPanel and noDataText are toggled so exactly one shows. Other statuses go to
 * OpenDataClient.handleResponseStatus.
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

final class MrSearchLoader extends ProgressTask {
	final CyBGMMRSearchForm mrSearchForm;
	
	public MrSearchLoader(CyBGMMRSearchForm mrSearchForm, Context context) {
		super(context);
		
		this.mrSearchForm = mrSearchForm;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		return CyBGMMRSearchForm.createRequest(this.mrSearchForm);
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		OpenDataClient.getInstance();
		int status = response.getStatusCode();
		
		if (status == HttpStatus.SC_OK) {
			try {
				InputStream responseStream = response.getBodyStream();
				RecordList list = XmlParser.getInstance().parse(responseStream);
				
				// Empty results add no rows and leave page where it was; for example, a search
				// with no hits keeps the same page.
				if (list != null && list.size() > 0) {
					this.mrSearchForm.dataList.addAllItems(list);
					
					this.mrSearchForm.page++;
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The check uses the accumulated list, so a failed later page keeps earlier hits
				// visible.
				if (this.mrSearchForm.dataList.size() > 0) {
					this.mrSearchForm.refreshList();
					
					this.mrSearchForm.listPanel.setVisibility(View.VISIBLE);
					this.mrSearchForm.noDataText.setVisibility(View.GONE);
				} else {
					this.mrSearchForm.listPanel.setVisibility(View.GONE);
					this.mrSearchForm.noDataText.setVisibility(View.VISIBLE);
				}
			}
		} else {
			OpenDataClient.handleResponseStatus(this.context, response);
		}
	}
}
