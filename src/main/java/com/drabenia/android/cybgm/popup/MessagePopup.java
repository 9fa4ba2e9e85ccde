package com.drabenia.android.cybgm.popup;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

/**
 * ScrollAlertCheckDialog 에 <code>String</code> 을 HTML 문서, 혹은 formatted text 로 표시할 수 있도록 수정.
 * 
 */
public final class MessagePopup extends ScrollAlertCheckDialog {

    /**
     * 표시할 HTML 문서, 혹은 formatted text, 기본값 null
     */
    protected String message = null;

    public MessagePopup(Context context) {
        super(context);
        super.useTextLayout();
    }

    /**
     * setMessage only takes effect if it is called before the dialog is first shown, because the
     * text is copied here once.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (message != null) {
        	TextView txt = (TextView) findViewById(R.id.text_content);
        	// The message is parsed as HTML, so a literal '<' or '&' in the text must be escaped.
        	txt.setText(Html.fromHtml(message));
        }
    }
    
    public final void setMessage(String message) {
    	this.message = message;
    }
    
}
