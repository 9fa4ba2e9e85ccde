/*
 * Reports loading progress of the AbUseActivity WebView on that activity's progress bar and URL
 * label, and replaces JavaScript alert dialogs with long toasts. It reads the activity's
 * package-visible progressBar and urlText fields directly, so both must be assigned before any
 * page starts loading.
 */
package com.sollara.infra.auth.ui.activity.abuse;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * The Class AbUseChromeClient.
 */
public final class AbUseChromeClient extends WebChromeClient {

    /** The activity. */
    final AbUseActivity abuseActivity;

    /**
     * Instantiates a new ab use chrome client.
     * 
     * @param activity
     *            the activity
     */
    public AbUseChromeClient(AbUseActivity activity) {
        abuseActivity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebChromeClient#onJsAlert(android.webkit.WebView, java.lang.String, java.lang.String,
     * android.webkit.JsResult)
     */
    @Override
    public final boolean onJsAlert(final WebView view, final String url, final String message,
                    final JsResult result) {
        Toast.makeText(abuseActivity, message, Toast.LENGTH_LONG).show();
        // confirm() lets the page's alert call return. Returning true tells WebView the alert was
        // handled, so no default dialog appears.
        result.confirm();
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
     */
    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        abuseActivity.progressBar.setProgress(newProgress);

        // At exactly 100 both views are hidden. Any lower value, such as 35, makes them visible
        // again, so a new navigation brings them back.
        if (newProgress == 100) {
            abuseActivity.urlText.setVisibility(View.GONE);
            abuseActivity.progressBar.setVisibility(View.GONE);
        } else {
            abuseActivity.progressBar.setVisibility(View.VISIBLE);
            abuseActivity.urlText.setVisibility(View.VISIBLE);
        }
    }
}
