/*
 * Shows one web page in a WebView, with a progress bar and a URL label that two helper clients
 * update. onCreate reads the start address from the "redirectUrl" extra and builds the views. It
 * installs BFAChromeClient for alerts and progress and BFAWebViewClient for page events, then
 * loads the address. Both clients use the progressBar and urlText fields directly, so these must
 * be assigned before loadUrl runs.
 */
package com.sollara.infra.auth.ui.activity.bfa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

public class BFAActivity extends Activity {

	private WebView webView = null;
	ProgressBar progressBar = null;
	TextView urlText = null;
	private String redirectUrl = "";

	private Dialog dialog = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		Intent intent = getIntent();
		redirectUrl = intent.getStringExtra("redirectUrl");

		// enable progress bar
		getWindow().requestFeature( Window.FEATURE_PROGRESS );
		// The progress feature requested just above must come before setContentView, because
		// Android rejects window feature requests once content has been set.
		setContentView( R.layout.sklogin_bfa );

		progressBar = (ProgressBar)findViewById( R.id.progress );
		urlText = (TextView)findViewById( R.id.url );
		webView = (WebView)findViewById( R.id.webview );
        
        WebSettings ws = webView.getSettings();
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        ws.setSupportZoom(false);
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //캐시가 있으면 캐시를 사용한다.
		webView.setWebChromeClient( new BFAChromeClient( this ) ); //Javascript 이벤트를 처리한다.
		webView.setWebViewClient( new BFAWebViewClient( this ) ); //로딩처리를 한다.
		webView.loadUrl(redirectUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (webView != null) {
			webView.stopLoading();
			webView.destroyDrawingCache();
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		String message = null;

		message = "onKeyDown...." + "webview.canGoBack()=" + webView.canGoBack();

		// Back stops any page load in progress. The key is then left to the default Activity
		// handling.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) ) {
			try {
				webView.stopLoading();
			} catch (Exception e) {
			}
		}
		return super.onKeyDown( keyCode, event );
	}

}
