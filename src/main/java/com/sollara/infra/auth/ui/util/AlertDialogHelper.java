/*
 * Builds and shows a titled message dialog with one positive button. showAlert and show attach a
 * DismissListener, showConfirmAlert attaches a LoginRedirectListener built from the same context,
 * and show only forwards to showAlert.
 */
package com.sollara.infra.auth.ui.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 알림 다이얼로그 도우미 클래스.
 */
public final class AlertDialogHelper {

	/** 확인 버튼 하나로 닫히는 알림을 표시한다. */
	public static void showAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("확인", new DismissListener()).show();
	}

	/** 확인 버튼을 누르면 로그인 창을 여는 알림을 표시한다. context는 Activity여야 한다. */
	public static void showConfirmAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("확인", new LoginRedirectListener(context)).show();
	}

	public static void show(Context context, String title, String message) {
		showAlert(context, title, message);
	}
}
