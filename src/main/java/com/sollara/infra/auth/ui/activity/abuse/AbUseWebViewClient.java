package com.sollara.infra.auth.ui.activity.abuse;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * The Class AbUseWebViewClient.
 */
public final class AbUseWebViewClient extends WebViewClient {

    /** The abuse activity. */
    final AbUseActivity abuseActivity;

    /** Current URL. */
    private String currentUrl = "";

    /**
     * Instantiates a new ab use web view client.
     * 
     * @param activity
     *            the activity
     */
    public AbUseWebViewClient(AbUseActivity activity) {
        abuseActivity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String,
     * android.graphics.Bitmap)
     */
    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // This URL stays visible until AbUseChromeClient hides it at 100 percent progress.
        abuseActivity.urlText.setText(url);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final void onPageFinished(final WebView view, final String url) {
        // Clearing this lets the first navigation after a finished page be loaded by WebView
        // itself.
        currentUrl = "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String,
     * java.lang.String)
     */
    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description,
                    final String failingUrl) {
        // Every load error gets the same short toast; the error code and URL are not inspected.
        Toast.makeText(abuseActivity, "페이지 로딩에 실패했습니다.", Toast.LENGTH_SHORT).show();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean rtn = false;

        // An empty value means nothing has been requested since the last finished page. Example:
        // after page A finishes, a link to B is recorded and returns false, so WebView loads it.
        // If B redirects to C before finishing, C is loaded explicitly and true is returned.
        if ("".equals(currentUrl)) {
            currentUrl = url;
        } else {
            view.loadUrl(url);
            rtn = true;
        }

        return rtn;
    }
}
