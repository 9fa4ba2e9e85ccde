/*
 * Parses an XML stream into a RecordList that always holds exactly one Record, keeping only the
 * text of elements named by statusKey and expireDateKey. If a tag repeats, the later text
 * overwrites the earlier one. If neither tag appears, the record is still added, but with no
 * attributes. For example, "<r><mr_yn>Y</mr_yn></r>" gives one record holding mr_yn = "Y".
 */
package com.drabenia.android.cybgm.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 이용권 데이터를 파싱하기 위한 클래스.
 * 
 * @see RecordList
 * 
 */
public final class ExpireDateParser {

    public static ExpireDateParser instance = null;

    /**
     * Creates the shared parser on the first call and returns that same object afterwards.
     */
    public static ExpireDateParser getInstance() {
        if (instance == null) instance = new ExpireDateParser();
        return instance;
    }

    /** 해지 여부를 나타내는 태그 이름(key) */
    protected String statusKey = "mr_yn";

    /** 만료일을 나타내는 태그 이름(key) */
    protected String expireDateKey = "pexpire_date";

    public final RecordList parse(InputStream xmlStream) throws IOException, XmlPullParserException {
        String curName = new String(), text = new String();
        RecordList list = new RecordList();
        Record item = list.createItem();
        
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        // No charset is given, so the reader decodes with the platform default charset.
        xpp.setInput(new InputStreamReader(xmlStream));
        int event = xpp.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
        	switch (event) {
        	case XmlPullParser.START_TAG:
                curName = xpp.getName();
                break;
            case XmlPullParser.END_TAG:
                // Clearing the name keeps whitespace text between elements from matching the key
                // of the element that just closed.
                curName = "";
                break;
            case XmlPullParser.TEXT:
                text = xpp.getText();
                if (curName.equals(statusKey)) {
                    item.setAttribute(curName, text);
                } else if (curName.equals(expireDateKey)) {
                    item.setAttribute(curName, text);
                }
                break;
        	}
            event = xpp.next();
        }
        // Added once after the loop, so the list size is 1 whatever the input holds.
        list.addItem(item);
        
        return list;
    }
}
