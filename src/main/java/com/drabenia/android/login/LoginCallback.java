/*
 * Receives the URL a login step produced, or null when that step was cancelled.
 */
package com.drabenia.android.login;

public abstract interface LoginCallback {
	public abstract void onResult(String url/* url can be a null */);
}
