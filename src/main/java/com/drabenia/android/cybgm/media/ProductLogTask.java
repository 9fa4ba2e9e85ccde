/*
 * Sends a product log request after a ppl-mode play passes 10 seconds. It is started from
 * StreamPlayer.onCompletion or onRinging. The background step posts opt and pseq to the
 * product-log URL. The UI-thread step parses the XML reply and reads use_product from each record,
 * printing parser and IO errors instead of passing them on.
 */
package com.drabenia.android.cybgm.media;

import android.os.AsyncTask;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 프로덕트 로그 요청 (opt, pseq)
 */
final class ProductLogTask extends AsyncTask {
	final StreamPlayer owner;

	ProductLogTask(StreamPlayer player) {
		owner = player;
	}

	protected final void onPreExecute() {
		// Empty
	}

	@Override
	protected final void onProgressUpdate(Object[] progress) {
		// Empty
	}

	// 백그라운드 스레드에서 로그 요청을 수행한다.
	@Override
	protected final Object doInBackground(Object[] params) {
		OpenDataResponse res = null;

		String tmpUrl = OpenDataClient.buildUrl(owner.context,
				R.string.OPEN_URL_PRODUCT_LOG);
		StringBuilder postBody = new StringBuilder();
		// opt is always "1", so every request from this task carries the same log mode.
		String logMode = "1";
		String pseq = owner.productSeq;

		// Example: a productSeq of 123 gives the body opt=1&pseq=123, and an empty productSeq
		// still sends pseq= with no value.
		postBody.append("opt=").append(logMode).append("&pseq=").append(pseq);

		res = OpenDataClient.getInstance().getOpenData(owner.context, tmpUrl,
				postBody.toString());

		return res;
	}

	@Override
	protected final void onCancelled() {
		// Empty
	}

	@Override
	protected final void onPostExecute(Object obj) {
		OpenDataResponse response = (OpenDataResponse) obj;
		// Non-200 replies are not parsed and leave no trace.
		if (response.getStatusCode() == 200) {
			XmlParser parser = new XmlParser();

			try {
				RecordList records = parser.parse(response.getBodyStream());

				if (records.size() > 0) {
					for (Record record : records.getItems()) {
						String use_product = record
								.getAttribute("use_product");
						if (use_product.equals("1")) {
						} else if (use_product.equals("2")) {
						}
					}
				}
			} catch (XmlPullParserException xmlPullParserException) {
				xmlPullParserException.printStackTrace();
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}
	}
}
