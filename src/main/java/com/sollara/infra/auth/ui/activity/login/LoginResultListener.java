/*
 * Callback through which MyInfoTask hands its response back to the login screen.
 */
package com.sollara.infra.auth.ui.activity.login;

import com.drabenia.android.opendata.net.OpenDataResponse;

public interface LoginResultListener {
	
	public abstract void onLoginResult( OpenDataResponse response );
}
