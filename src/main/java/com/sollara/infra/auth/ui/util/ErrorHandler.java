/*
 * Maps an authentication result code to the next screen or dialog. 200 does nothing, and 810 opens
 * OTPActivity with rsaPasswd and finishes the caller. 820 and 830 show confirm dialogs whose OK
 * button opens the BFA or abuse screen with a redirect URL taken from the stored auth token
 * secret. Every other code shows the text from AuthHelper.describeError. The 810 branch and
 * openLoginScreen cast the context to Activity, so callers must pass one.
 */
package com.sollara.infra.auth.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.drabenia.android.cybgm.LoginActivity;
import com.sollara.infra.auth.ui.activity.otp.OTPActivity;

import java.net.URLDecoder;
import java.util.StringTokenizer;

/**
 * 에러 처리를 위한 도우미 클래스.
 */
public final class ErrorHandler {

	/**
	 * 인증 결과값을 확인하고 에러 메시지 다이얼로그를 표시한다.
	 * 
	 * 로그인 성공은 제외한다.
	 * 
	 * @param context 대상 컨텍스트
	 * @param resultStatus 결과값 상태
	 * @param rsaPasswd OTP 화면에 전달할 암호화된 비밀번호
	 */
	public static void showError(Context context, int resultStatus, String rsaPasswd) {

		// VerifyTask calls this for every result, so success must stay silent here.
		if (resultStatus != 200) {
			if (resultStatus == 810) {
				Intent intent = new Intent(context, OTPActivity.class);
				intent.putExtra("rsaPasswd", rsaPasswd);
				context.startActivity(intent);
				((Activity) context).finish();
			} else if (resultStatus == 820) {
				String redirectUrl = null;
				try {
					// The stored secret is URL-decoded and only its first ';'-separated token is
					// kept. For example, "a%3Bb" decodes to "a;b" and yields "a".
					redirectUrl = URLDecoder.decode(AuthHelper.loadAuthTokenSecret(context));
					if ((redirectUrl != null) && (!("".equals(redirectUrl)))) {
						// A value made only of ';' has no token, so nextToken throws and the catch
						// puts in the default address.
						redirectUrl = new StringTokenizer(redirectUrl, ";").nextToken();
					}
				} catch (Exception e) {
					redirectUrl = "http://m.homepage.example";
				}
				// A null or empty decoded value also falls back to the default address.
				if ((redirectUrl == null) || ("".equals(redirectUrl))) {
					redirectUrl = "http://m.homepage.example";
				}

				String message = AuthHelper.describeError(resultStatus);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("알림");
				builder.setMessage(message);
				builder.setPositiveButton("확 인", new BfaListener(context, redirectUrl));
				builder.setNegativeButton("취 소", new CancelListener());
				builder.show();
			} else if (resultStatus == 830) {
				// Same URL derivation as 820; only the OK listener and the screen it opens differ.
				String redirectUrl = null;
				try {
					redirectUrl = URLDecoder.decode(AuthHelper.loadAuthTokenSecret(context));
					if ((redirectUrl != null) && (!"".equals(redirectUrl))) {
						redirectUrl = new StringTokenizer(redirectUrl, ";").nextToken();
					}
				} catch (Exception e) {
					redirectUrl = "http://m.homepage.example";
				}
				if ((redirectUrl == null) || "".equals(redirectUrl)) {
					redirectUrl = "http://m.homepage.example";
				}

				String message = AuthHelper.describeError(resultStatus);

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("알림");
				builder.setMessage(message);
				builder.setPositiveButton("확 인", new AbuseListener(context, redirectUrl));
				builder.setNegativeButton("취 소", new CloseListener());
				builder.show();
			} else {
				String message = AuthHelper.describeError(resultStatus);
				// Codes 800 to 804, 913 and 914 use showConfirmAlert; all other codes use
				// showAlert.
				if (resultStatus == 802 ||resultStatus == 804 || resultStatus == 801 ||resultStatus == 803 ||resultStatus == 800 ) {
					AlertDialogHelper.showConfirmAlert(context, "알림", message);	
				} else if (resultStatus == 913 ||resultStatus == 914){
					AlertDialogHelper.showConfirmAlert(context, "알림", message);	
				} else {
					AlertDialogHelper.showAlert(context, "알림", message);
				}
			}
		}
	}

	public static void openLoginScreen(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// If LoginActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
		// above it and brings it forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// overridePendingTransition(0, 0) turns off the transition animation.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(0, 0);
		((Activity) context).finish();
	}
}
