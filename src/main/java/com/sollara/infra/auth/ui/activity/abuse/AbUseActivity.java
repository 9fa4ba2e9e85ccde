/*
 * Shows a web page whose address comes from the "redirectUrl" intent extra, with a progress bar
 * and a URL label above it. onCreate wires in an AbUseChromeClient, which drives the bar and label
 * and turns JavaScript alerts into toasts, and an AbUseWebViewClient, which writes each starting
 * URL into the label. Both clients read the package-visible progressBar and urlText fields, so
 * those are assigned before loadUrl. The Back key stops any page still loading before the default
 * key handling runs, and onDestroy releases the WebView.
 */
package com.sollara.infra.auth.ui.activity.abuse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

/**
 * The Class AbUseActivity.
 */
public class AbUseActivity extends Activity {
    /** Web view. */
    private WebView webView = null;

    /** Progress bar. */
    ProgressBar progressBar = null;

    /** URL text. */
    TextView urlText = null;

    /** Redirect URL. */
    private String redirectUrl = "";

    /** The dialog. */
    private Dialog dialog = null;

    /**
     * 
     * (non-Javadoc).
     * 
     * @param savedInstanceState
     *            the saved instance state
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra yields null when the extra is absent, and that value goes straight to
        // loadUrl.
        redirectUrl = getIntent().getStringExtra("redirectUrl");

        // A window feature has to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        // View init
        setContentView(R.layout.sklogin_abuse);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        urlText = (TextView) findViewById(R.id.url);

        // Set web view
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Saved passwords, form data and zoom are off. JavaScript is on. LOAD_CACHE_ELSE_NETWORK
        // serves cached content even when it is stale and goes to the network only on a cache
        // miss.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Both clients receive this activity so they can update its progressBar and urlText.
        webView.setWebChromeClient(new AbUseChromeClient(this));
        webView.setWebViewClient(new AbUseWebViewClient(this));

        // Load page
        webView.loadUrl(redirectUrl);
    }

    /**
     * 
     * (non-Javadoc).
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 
     * (non-Javadoc).
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 
     * (non-Javadoc).
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // webView is null only if onCreate never reached its lookup.
        if (webView != null) {
            webView.stopLoading();
            webView.destroyDrawingCache();
            // After destroy, this WebView must not be used again.
            webView.destroy();
        }

    }

    /**
     * 
     * {@inheritDoc}.
     * 
     * @param keyCode
     *            the key code
     * @param event
     *            the event
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        String tmp = "onKeyDown....webview.canGoBack()=" + webView.canGoBack();

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Any exception from stopLoading is swallowed, so the Back key still reaches the
                // default handling.
                try {
                    webView.stopLoading();
                } catch (Exception ex) {
                    // Ignore exception
                }
                break;

            default:
                // Do nothing
                break;
        }

        // Every key, Back included, is passed on to the default Activity handling, and its result
        // is returned.
        return super.onKeyDown(keyCode, event);
    }

}
