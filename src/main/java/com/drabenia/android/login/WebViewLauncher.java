/*
 * Opens a URL in the web view screen. URLs containing either of two host fragments go through
 * LoginTask first, so they are converted to an auth URL; every other URL opens directly with
 * default extras.
 */
package com.drabenia.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sollara.infra.auth.ui.activity.webview.WebviewActivity;

public final class WebViewLauncher {
	public static void open(Context context, String url) {
		if (url != null) {
			// indexOf must be above 0, so a host fragment found at the very start of the string
			// does not route through login.
			if (url.indexOf("portal.example") > 0 || url.indexOf("community.example") > 0) {
				new LoginTask(context, new WebViewCallback(context)).execute(url);
			} else {
				try {
					Intent intent = new Intent(context, WebviewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("useUtilBar", true);
					intent.putExtra("title", (String) null);
					intent.putExtra("from", (String) null);
					intent.putExtra("popupId", (String) null);
					if (context instanceof Activity) {
						Activity activity = (Activity) context;
						activity.startActivityForResult(intent, -1);
					} else {
						context.startActivity(intent);
					}
				} catch (Exception ex) {
					ex.toString();
				}
			}
		}
	}
}
