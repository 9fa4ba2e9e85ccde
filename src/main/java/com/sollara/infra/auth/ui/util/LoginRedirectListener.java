package com.sollara.infra.auth.ui.util;

import android.content.Context;
import android.content.DialogInterface;

/** 다이얼로그를 닫고 로그인 창을 오픈하는 리스너 클래스. */
final class LoginRedirectListener implements DialogInterface.OnClickListener {

	/** 로그인 창을 오픈할 컨텍스트. */
	final Context context;

	/**
	 * 리스너 객체를 생성한다.
	 * 
	 * @param context 로그인 창을 오픈할 컨텍스트
	 */
	LoginRedirectListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses first, then opens login, which finishes the context, so the context must be an
		// Activity.
		dialog.dismiss();
		ErrorHandler.openLoginScreen(context);
	}
}
