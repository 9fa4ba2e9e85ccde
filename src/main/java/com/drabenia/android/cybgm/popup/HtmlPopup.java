package com.drabenia.android.cybgm.popup;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.drabenia.android.cybgm.R;

/**
 * ScrollAlertDialog 에 <code>String</code> 을 HTML 문서, 혹은 formatted text 로 표시할 수 있도록 수정.
 * 
 */
public final class HtmlPopup extends ScrollAlertDialog {

    /**
     * 표시할 HTML 문서, 혹은 formatted text, 기본값 null
     */
    protected String html = null;

    public HtmlPopup(Context context) {
        super(context);
        super.useTextLayout();
    }

    /**
     * The TextView exists only after super.onCreate builds the body, so setHtml must be called
     * before the dialog is first shown. If html is null, the layout's own text stays.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (html != null) {
        	TextView txt = (TextView) findViewById(R.id.text_content);
        	// fromHtml turns markup into styled spans, so plain text also loses extra whitespace
        	// and line breaks.
        	txt.setText(Html.fromHtml(html));
        }
    }
    
    public final void setHtml(String html) {
    	this.html = html;
    }
    
    /**
     * The resource string is read as it stands, with no format arguments applied.
     */
    public final void setHtmlFromResource(int formatId) {
    	this.html = getContext().getResources().getString(formatId);
    }   
    
    /**
     * 버튼 클릭에 관한 콜백함수를 등록한다.
     * @param callback
     */
    @Override
    public final void setCallback(ButtonListener callback) {
    	this.callback = callback;
    }
}
