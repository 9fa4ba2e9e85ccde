package com.sollara.infra.auth.ui.loading;

import android.app.Dialog;
import android.content.Context;

import com.drabenia.android.cybgm.R;

/**
 * Transparent dialog that shows the loading layout.
 */
public final class LoadingDialog extends Dialog {

    /**
     * Instantiates a new loading dialog.
     * 
     * @param context
     *            the context
     */
    public LoadingDialog(final Context context) {
        // The layout is set in the constructor, so each new instance can be shown straight away.
        super(context, R.style.sklogin_style_transparent);
        setContentView(R.layout.sklogin_popup_loading);
    }
}
