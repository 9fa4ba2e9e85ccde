package com.sollara.infra.auth.ui.activity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 웹 네비게이션을 핸들링하는 웹뷰 클라이언트 클래스.
 */
final class WebClient extends WebViewClient {

    /** 웹뷰를 소유한 액티비티. */
    final WebviewActivity activity;

    /**
     * Empty means no navigation has been seen since the last page finished.
     */
    private String currentUrl = "";

    /**
     * 클라이언트 객체를 생성한다.
     * 
     * @param activity 웹뷰를 소유한 액티비티.
     */
    WebClient(WebviewActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Resetting here lets the WebView handle the first navigation from the next page.
        currentUrl = "";
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Every load error shows the same toast. The error code and URL are not used.
        Toast.makeText(activity, "페이지 로딩에 실패했습니다.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // 페이지 로딩 중 첫 이동은 웹뷰에 맡기고, 이후 이동은 직접 로드한다
        // The first navigation after a finished page is left to the WebView. Later ones in the
        // same load are loaded directly and reported as handled.
        if ("".equals(currentUrl)) {
            currentUrl = url;
            result = false;
        } else {
            view.loadUrl(url);
            result = true;
        }

        return result;
    }
}
