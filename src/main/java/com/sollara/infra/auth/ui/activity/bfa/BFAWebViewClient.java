/*
 * Puts the loading URL in BFAActivity's label when a page starts, shows a toast on load errors,
 * and decides how link navigations load.
 */
package com.sollara.infra.auth.ui.activity.bfa;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public final class BFAWebViewClient extends WebViewClient {

	private String currentUrl = "";
	final BFAActivity activity;

	public BFAWebViewClient( BFAActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted( WebView view, String url, Bitmap favicon ) {
		activity.urlText.setText( url );
	}

	@Override
	public final void onPageFinished( WebView view, String url ) {
		currentUrl = "";
	}

	@Override
	public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
		Toast.makeText( activity, "페이지 로딩에 실패했습니다.", Toast.LENGTH_SHORT ).show();
	}

	@Override
	public final boolean shouldOverrideUrlLoading( WebView view, String url ) {
		// currentUrl is cleared each time a page finishes. The first navigation after that is left
		// to the WebView itself (false). Every later one before the next finish is loaded with
		// view.loadUrl and reported as handled (true).
		if ( "".equals( currentUrl ) ) {
			currentUrl = url;
			return false;
		}
		view.loadUrl( url );
		return true;
	}

}
