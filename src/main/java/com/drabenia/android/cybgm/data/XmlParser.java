package com.drabenia.android.cybgm.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser  {

    /**
     * The shared instance keeps its listener and tagName between callers.
     */
    public static XmlParser instance = null;

    public static XmlParser getInstance() {
        if (instance == null) instance = new XmlParser();
        return instance;
    }
    
    protected XmlEventListener listener = null;
    
    public final void setListener(XmlEventListener listener) {
        this.listener = listener;
    }

    private void notifyListener(int event, String tagName, Record item) {
        if (listener != null) {
            listener.notifyListener(event, tagName, item);
        }
    }

    /**
     * 하나의 데이터 항목을 나타내는 태그의 이름, 기본값 "sub".
     */
    protected String tagName = "sub";

    /**
     * 데이터 항목을 나타내는 태그의 이름을 지정한다.
     * <p>
     * null 이거나 빈 문자열이면 무시된다. 파싱이 끝나면 기본값으로 되돌아간다.
     * 
     * @param name XML 파일에서 데이터 항목 태그의 이름과 정확히 일치해야 한다
     */
    public final void setTagName(String name) {
        // A null or empty name is ignored, and the current tag name stays.
        if (name != null && name.length() > 0) {
            this.tagName = name;
        }
    }

    /**
     * 지정한 <code>InputStream</code> 입력으로부터 XML 데이터를 읽어서 분석하고 그 결과를 리스트
     * 객체로 변환하기 위한 메소드.
     * 
     * @param inputStream InputStream 입력 객체
     * @throws XmlPullParserException
     * @throws IOException
     * @return 데이터 객체의 리스트
     */
    public final RecordList parse(InputStream inputStream) throws XmlPullParserException, IOException {
        RecordList list = null;
        try {
            // XML parser
            String curName = new String();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // The reader uses the platform default charset.
            xpp.setInput(new InputStreamReader(inputStream));

            int event = xpp.getEventType();
            Record item = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT: {
                        // getEventType reports START_DOCUMENT before the first next(), so the list
                        // is always created here before any tag.
                        list = new RecordList();
                        notifyListener(XmlPullParser.START_DOCUMENT, curName, item);
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        curName = xpp.getName();
                        // 1-depth 아래의 데이터만 처리한다
                        if (curName.equals(tagName)) {
                            item = list.createItem();
                        }
                        notifyListener(XmlPullParser.START_TAG, curName, item);
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String cName = xpp.getName();
                        if (cName.equals(tagName)) {
                            // The name passed to the listener is the last started tag, or an empty
                            // string once a child has closed. It is not the closing tag's name.
                            list.addItem(item);
                            notifyListener(XmlPullParser.END_TAG, curName, item);
                            item = null;
                        } else {
                            notifyListener(XmlPullParser.END_TAG, curName, item);
                        }
                        curName = "";
                        break;
                    }
                    case XmlPullParser.TEXT:
                        // Text is stored under the innermost started tag, and a repeated child
                        // replaces the earlier value. For example, <sub><t>A</t><t>B</t></sub>
                        // stores t=B. Text after a child closes is skipped because curName was
                        // cleared.
                        if (item != null && !curName.equals("")) {
                            item.setAttribute(curName, xpp.getText());
                        }
                        notifyListener(XmlPullParser.TEXT, curName, item);
                        break;
                }
                event = xpp.next();
            }
            // tagName is restored only when parsing completes. After an exception, a custom name
            // stays set for the next parse.
            tagName = "sub";
        } catch (Exception ex) {
            // 검사 예외를 선언 없이 호출자에게 그대로 전달한다
            throw sneakyThrow(ex);
        }
        return list;
    }

    /**
     * T is erased, so the cast is never checked and the original checked exception propagates
     * unchanged. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
