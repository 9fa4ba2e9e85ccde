/*
 * Fetches the member info after a successful login, stores the age, name-check and country fields
 * through UserPrefs, and passes the response to a LoginResultListener. loadResult posts to the
 * my-info URL and handleResult parses a 200 body. deliverResult, called from onPostExecute,
 * forwards the response so showLoginResult can choose its dialog.
 */
package com.sollara.infra.auth.ui.activity.login;

import android.content.Context;
import android.util.Log;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.Record;
import com.drabenia.android.cybgm.data.RecordList;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserInfo;
import com.drabenia.android.userdata.UserPrefs;

import java.net.HttpURLConnection;

public final class MyInfoTask extends ProgressTask {

	LoginResultListener resultListener = null;

	@Override
	protected final void onPostExecute(Object result) {
		deliverResult((OpenDataResponse)result);
	}

	public MyInfoTask(Context context, LoginResultListener listener) {
		super(context);
		this.resultListener = listener;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final OpenDataResponse loadResult() {
		String url = OpenDataClient.buildUrl(context, R.string.OPEN_URL_GET_MY_INFO);
		OpenDataClient client = OpenDataClient.getInstance();
		// The request body always carries the fixed parameter "&TP=CYWORLD", whichever type was
		// used to sign in.
		return client.postOpenData(context, url, "&TP=CYWORLD");
	}

	@Override
	protected final void handleResult(OpenDataResponse result) {
		if ( result.getStatusCode() == HttpURLConnection.HTTP_OK ) {
			try {
				// The shared parser is pointed at the member tag before parsing. Only the first
				// record is used, and an empty or null list saves nothing.
				XmlParser.getInstance().setTagName("member");
				RecordList recordList = XmlParser.getInstance().parse( result.getBodyStream() );
				if (recordList != null && recordList.size() > 0) {
					Record rec = recordList.getItem(0);
					boolean isAdult = false;
					// An age of 19 or more marks the user as adult: 19 gives true and 18 gives
					// false. A missing or non-numeric age throws, which is logged, and nothing is
					// saved.
					if ((Integer.parseInt(rec.getAttribute("age")) >= 19)) {
						isAdult = true;
					}
					String resNameCheck = rec.getAttribute("nameCheck");
					String resCountryCode = rec.getAttribute("countryCode");
					UserInfo userinfo = new UserInfo();
					userinfo.setAdult(isAdult);
					userinfo.setNameCheck(resNameCheck);
					userinfo.setCountryCode(resCountryCode);
					UserPrefs.saveUserData(context, userinfo);
				}
			} catch (Exception e) {
				Log.e("error", "error : " + e.toString());
			}
		} else {
			// 예외 처리
			OpenDataClient.handleResponseStatus(context, result);
		}
	}

	@Override
	protected final void deliverResult(OpenDataResponse data) {
		super.deliverResult(data);
		// The listener receives the response whatever its status, so non-200 responses also reach
		// showLoginResult.
		resultListener.onLoginResult(data);
	}

}
