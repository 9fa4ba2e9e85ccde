package com.sollara.infra.auth.ui.activity.webview;

/**
 * 자바스크립트 콜백을 처리하기 위한 클래스.
 */
public final class JsBridge {

	/**
	 * WebviewActivity registers this object under the name webviewControl.
	 */
	final WebviewActivity activity;

	public JsBridge(WebviewActivity activity) {
		this.activity = activity;
	}
}
