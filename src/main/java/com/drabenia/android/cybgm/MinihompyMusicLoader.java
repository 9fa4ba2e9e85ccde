/*
 * Loads a minihompy's music list and the owner's MR ticket record from one response. handleResult
 * sends null or non-200 responses to OpenDataClient. It then parses the body twice: once for
 * records and once for expire-date info. An exception in either parse shows the no-data panel and
 * stops. When both lists are non-empty, it refreshes the form's list and checks the ticket from
 * the first info record.
 */
package com.drabenia.android.cybgm;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenia.android.cybgm.data.ExpireDateParser;
import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import org.apache.http.HttpStatus;

final class MinihompyMusicLoader extends ProgressTask {
	final CyBGMMinihompyMusicForm musicForm;
	
	public MinihompyMusicLoader(CyBGMMinihompyMusicForm musicForm, Context context) {
		super(context);
		
		this.musicForm = musicForm;
	}

	@Override
	protected final OpenDataResponse loadResult() {
		return this.musicForm.createRequest();
	}

	@Override
	protected final void handleResult(OpenDataResponse response) {
		OpenDataClient.getInstance();
		
		// Null is checked before the status, so a missing response never reaches getStatusCode.
		if (response == null || response.getStatusCode() != HttpStatus.SC_OK) {
			OpenDataClient.handleResponseStatus(this.context, response);
			return;
		}
		
		RecordList list = null;
		RecordList expireDateInfoList = null;
		// parsed becomes true only after both parses finish, so a failure in the second parse also
		// counts as failed.
		boolean parsed = false;
		
		try {
			list = XmlParser.getInstance().parse(response.getBodyStream());
			expireDateInfoList = ExpireDateParser.getInstance().parse(response.getBodyStream());
			parsed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// a failed parse leaves the no-data panel showing
			if (!parsed) {
				if (list != null) {
					list.size();
				}
				
				((LinearLayout) this.musicForm.findViewById(R.id.lyout_nodata)).setVisibility(View.VISIBLE);
			}
		}
		
		if (!parsed) {
			return;
		}
		
		// Either list being empty means no data. For example, five songs but no expire info still
		// shows lyout_nodata.
		if (list != null && list.size() > 0 && expireDateInfoList != null && expireDateInfoList.size() > 0) {
			this.musicForm.refreshList(list);
			
			// Only the first info record is read; any further records are ignored.
			Record expireDateInfo = expireDateInfoList.getItem(0);
			
			// check MR ticket
			if (expireDateInfo.getAttribute("mr_yn").equals("Y")) {
				if (CyBGMMinihompyMusicForm.isTicketExpired(expireDateInfo.getAttribute("pexpire_date"))) {
					CyBGMMinihompyMusicForm.showTicketFinishedDialog(this.musicForm);
				}
			}
			return;
		}
		
		((LinearLayout) this.musicForm.findViewById(R.id.lyout_nodata)).setVisibility(View.VISIBLE);
	}
}
