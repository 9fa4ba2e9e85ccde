/*
 * Opens the web view screen for a URL handed back by a login step. The URL is passed along with
 * display options that the constructor fixes.
 */
package com.drabenia.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sollara.infra.auth.ui.activity.webview.WebviewActivity;

final class WebViewCallback implements LoginCallback {
	private Context context = null;
	private String title = null;
	private boolean useUtilBar = true;
	private int requestCode = -1;
	private String from = null;
	private String popupId = null;

	@Override
	public final void onResult(String url) {
		// A null URL, as sent after cancellation, starts nothing.
		if (url != null) {
			try {
				Intent intent = new Intent(context, WebviewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("useUtilBar", useUtilBar);
				intent.putExtra("title", title);
				intent.putExtra("from", this.from);
				intent.putExtra("popupId", popupId);
				intent.putExtra("loginUrl", url);
				
				// From an Activity the screen starts with request code -1, which under Android's
				// rules delivers no result back. Any other context uses a plain startActivity.
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					activity.startActivityForResult(intent, requestCode);
				} else {
					context.startActivity(intent);
				}
			} catch (Exception ex) {
				ex.toString();
			}
		}
	}

	public WebViewCallback(Context context) {
		this.context = context;
		this.title = null;
		this.useUtilBar = true;
		this.requestCode = -1;
		this.from = null;
		this.popupId = null;
	}
}
