package com.sollara.infra.auth.ui.util;

import android.content.DialogInterface;

/** 다이얼로그를 닫기 위한 리스너 클래스. 취소 버튼용 */
final class CloseListener implements DialogInterface.OnClickListener {

    /**
     * Only closes the dialog. The button index is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
