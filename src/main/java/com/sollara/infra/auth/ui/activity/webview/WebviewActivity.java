/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, password and form
 * saving off, zoom off, and cached copies preferred. WebClient decides how navigations load, and
 * JsBridge is registered only from API 17. The back key first stops a load in progress, then steps
 * back through history, and only otherwise falls through to the default. The menu's close item
 * finishes the activity, and onDestroy tears down the WebView.
 */
package com.sollara.infra.auth.ui.activity.webview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drabenia.android.cybgm.R;

public class WebviewActivity extends Activity {

	private WebView webView = null;
	private String url = null;
	private Dialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra("url");
		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.sklogin_webview);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired and goes to the
		// network only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webView.setWebViewClient(new WebClient(this));
		// Page scripts reach the bridge under the name "webviewControl". Before API 17 every page
		// could reach any object's methods through it, so it is registered from API 17 on only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JsBridge(this), "webviewControl");
		}

		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null check covers an activity that is destroyed before onCreate assigns webView.
		if (webView != null) {
			webView.stopLoading();
			webView.destroyDrawingCache();
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Progress below 100 means the page is still loading. For example, at 60 a back
				// press only stops the load and stays on the screen.
				if (webView.getProgress() != 100) {
					webView.stopLoading();
					result = true;
				} else if (webView.canGoBack()) {
					webView.goBack();
					result = true;
				}
			} catch (Exception e) {
			}
		}

		// When neither stop nor goBack applied, the default back handling runs and closes the
		// activity.
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(this);
		// The menu comes from an R.xml resource, and the result of super decides whether the menu
		// shows.
		inflater.inflate(R.xml.sklogin_webview_menu, menu);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.sklogin_webview_menu_close:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
