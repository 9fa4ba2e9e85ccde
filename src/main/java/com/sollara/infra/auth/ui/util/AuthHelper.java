package com.sollara.infra.auth.ui.util;

import android.content.Context;

import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.oauth.AuthResultMapper;
import com.sollara.infra.auth.sso.SsoLoginClient;

/**
 * 인증 컴포넌트 관련 도우미 클래스.
 */
public final class AuthHelper {

	/**
	 * 인증 UI 계층에서 사용하는 세션을 삭제한다.
	 * 
	 * @param context 대상 컨텍스트
	 */
	public static void clearSession(Context context) {
		// Logs out through SsoLoginClient.
		new SsoLoginClient(context).logout();
	}

	/**
	 * 인증 UI 계층에서 사용하는 자동 로그인 값을 저장한다.
	 * 
	 * @param context 대상 컨텍스트
	 * @param autoLoginStr 자동 로그인 값
	 */
	public static void saveAutoLogin(Context context, String autoLoginStr) {
		// The getInstance result is unused. Only the static store methods act.
		AccountDataStore.getInstance();
		AccountDataStore.saveAutoLogin(context, autoLoginStr);
	}

	/**
	 * 인증 UI 계층에서 사용하는 자동 로그인 값을 조회한다.
	 * 
	 * @param context 대상 컨텍스트
	 * @return autoLoginStr 자동 로그인 값
	 */
	public static String loadAutoLogin(Context context) {
		AccountDataStore.getInstance();
		return AccountDataStore.loadUserData(context).getAutoLogin();
	}

	/**
	 * Stores whether the user id is to be saved.
	 */
	public static void saveIsSaveId(Context context, boolean isSave) {
		AccountDataStore.getInstance();
		AccountDataStore.saveIsSaveId(context, isSave);
	}

	public static boolean isSaveId(Context context) {
		AccountDataStore.getInstance();
		return AccountDataStore.loadUserData(context).isSaveId();
	}
	
	public static String loadUserType(Context context) {
		AccountDataStore.getInstance();
		return AccountDataStore.loadUserData(context).getUserType();
	}

	public static String loadAuthToken(Context context) {
		AccountDataStore.getInstance();
		return AccountDataStore.loadUserData(context).getAuthToken();
	}
	
	/**
	 * Returned as stored. ErrorHandler decodes it and keeps the part before the first ';'.
	 */
	public static String loadAuthTokenSecret(Context context) {
		AccountDataStore.getInstance();
		return AccountDataStore.loadUserData(context).getAuthTokenSecret();
	}
	
	/**
	 * A new AuthResultMapper is built for each call.
	 */
	public static String describeError(int resultStatus) {
		AuthResultMapper mapper = new AuthResultMapper();
		return mapper.getMessage(resultStatus);
	}
}
