/*
 * Dialog button handler. On any button it can start LoginActivity with FLAG_ACTIVITY_CLEAR_TOP,
 * which brings an existing login screen forward and closes the activities above it, and then it
 * finishes the current Activity. The context must be an Activity, and the button index is ignored.
 */
package com.drabenia.android.opendata.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drabenia.android.cybgm.LoginActivity;
import com.drabenia.android.cybgm.popup.AlertButtonListener;

final class LoginRedirectListener implements AlertButtonListener {
    
    final boolean startLogin;
    final Context context;
    
    LoginRedirectListener(boolean startLogin, Context context) {
        super();
        this.startLogin = startLogin;
        this.context = context;
    }
    
    @Override
    public final boolean onButtonClick(int which) {
       
        if (startLogin){
            Intent intent = new Intent(context, LoginActivity.class);                           
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        
        ((Activity)context).finish();
        return false;
    }
}
