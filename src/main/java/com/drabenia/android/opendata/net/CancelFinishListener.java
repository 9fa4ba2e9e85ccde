/*
 * Dialog cancel listener that finishes the Activity it was given. The context must be an Activity,
 * or the cast throws ClassCastException.
 */
package com.drabenia.android.opendata.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    
    final Context context;
    
    CancelFinishListener(Context context){
        super();
        this.context = context;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        ((Activity)context).finish();
    }

}
