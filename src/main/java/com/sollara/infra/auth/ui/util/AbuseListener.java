package com.sollara.infra.auth.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sollara.infra.auth.ui.activity.abuse.AbUseActivity;

/** 어뷰징 안내 화면을 띄우기 위한 리스너 클래스. */
final class AbuseListener implements DialogInterface.OnClickListener {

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
	AbuseListener(Context context, String redirectUrl) {
		this.context = context;
		this.redirectUrl = redirectUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens AbUseActivity with type "ABUSE". ErrorHandler passes a URL that is never null or
		// empty.
		Intent intent = new Intent(context, AbUseActivity.class);
		intent.putExtra("type", "ABUSE");
		intent.putExtra("redirectUrl", redirectUrl);
		context.startActivity(intent);
	}
}
