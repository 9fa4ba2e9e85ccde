/*
 * Shows a simple alert dialog whose body uses the text layout and displays a plain-text message,
 * with no HTML rendering. setMessage or setMessageFromResource must be called before the dialog is
 * created, because onCreate reads the message only once.
 */
package com.drabenia.android.cybgm.popup;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

public final class MessageDialog extends SimpleAlertDialog {

    /**
     * 표시할 메시지, 기본값 null
     */
    protected String message = null;

    public MessageDialog(Context context) {
        super(context);
        // Setting the layout id here makes the superclass onCreate inflate the text layout into
        // the body.
        super.useTextLayout();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null message leaves the text view as the layout defines it.
        if (message != null) {
        	TextView txt = (TextView) findViewById(R.id.text_content);
        	txt.setText(message);
        }
    }
    
    public final void setMessage(String message) {
    	this.message = message;
    }
    
    public final void setMessageFromResource(int formatId) {
    	this.message = getContext().getResources().getString(formatId);
    }    
}
