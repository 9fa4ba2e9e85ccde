package com.sollara.infra.auth.ui.util;

import android.content.DialogInterface;

/** 다이얼로그 선택창을 닫기 위한 리스너 클래스. */
final class DismissListener implements DialogInterface.OnClickListener {

	/**
	 * Only closes the dialog. The button index is ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
