/*
 * Forwards the page's JavaScript alerts and its load progress to the owning BFAActivity.
 */
package com.sollara.infra.auth.ui.activity.bfa;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public final class BFAChromeClient extends WebChromeClient {

	final BFAActivity activity;

	public BFAChromeClient( BFAActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert( WebView view, String url, String message, final JsResult result ) {
		// Shows the alert text as a long toast and confirms it at once, so the page script carries
		// on without a blocking dialog.
		Toast.makeText( activity, message, Toast.LENGTH_LONG ).show();
		result.confirm();
		return true;
	}

	@Override
	public final void onProgressChanged( WebView view, int newProgress ) {
		activity.progressBar.setProgress( newProgress );
		// The bar and the URL label hide only at exactly 100. Any lower value shows both again.
		if ( newProgress == 100 ) {
			activity.urlText.setVisibility( View.GONE );
			activity.progressBar.setVisibility( View.GONE );
		} else {
			activity.progressBar.setVisibility( View.VISIBLE );
			activity.urlText.setVisibility( View.VISIBLE );
		}
	}

}
