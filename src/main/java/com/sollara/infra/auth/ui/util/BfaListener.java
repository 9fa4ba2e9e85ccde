package com.sollara.infra.auth.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sollara.infra.auth.ui.activity.bfa.BFAActivity;

/** BFA 화면을 띄우기 위한 리스너 클래스. */
final class BfaListener implements DialogInterface.OnClickListener {

	/** 화면을 오픈할 컨텍스트. */
	final Context context;

	/** 화면에 전달할 리다이렉트 URL. */
	final String redirectUrl;

	/**
	 * 리스너 객체를 생성한다.
	 * 
	 * @param context 화면을 오픈할 컨텍스트
	 * @param redirectUrl 화면에 전달할 리다이렉트 URL
	 */
	BfaListener(Context context, String redirectUrl) {
		this.context = context;
		this.redirectUrl = redirectUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens BFAActivity with type "BFA". ErrorHandler passes a URL that is never null or
		// empty.
		Intent intent = new Intent(context, BFAActivity.class);
		intent.putExtra("type", "BFA");
		intent.putExtra("redirectUrl", redirectUrl);
		context.startActivity(intent);
	}
}
