/*
 * Parses an euc-kr encoded XML stream of ResultSet, Result and Field elements into a RecordList.
 * Each ResultSet becomes a top-level Record holding the element's XML attributes. Each Result
 * inside it becomes a child Record, and each Field's text is stored in that child under the value
 * of the Field's first attribute. For example, "<ResultSet total="2"><Result><Field
 * name="title">Song</Field></Result></ResultSet>" gives one record {total: "2"} with one child
 * {title: "Song"}. The parsing method is static, so it does not need the singleton instance.
 */
package com.drabenia.android.cybgm.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ResultSetParser {
	
	public static ResultSetParser instance = null;
	public static ResultSetParser getInstance() {
        if (instance == null) instance = new ResultSetParser();
        return instance;
    }
	
	/**
	 * A protected constructor leaves getInstance as the only way to obtain an instance from
	 * outside the package and its subclasses.
	 */
	protected ResultSetParser() {
    }

	public static  RecordList parseResultSet(InputStream xmlStream) throws IOException, XmlPullParserException {
        
        String curName = new String();
        String fieldKey = new String();
        RecordList list = new RecordList();
        Record resultSet = null;
        Record item = null;
        
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        // The stream is decoded as euc-kr regardless of any encoding that the XML declaration
        // names.
        xpp.setInput(new InputStreamReader(xmlStream, "euc-kr"));
        int event = xpp.getEventType();
        
        while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        curName = xpp.getName();
                        if (curName.equals("ResultSet")) {
                        	resultSet = list.createItem();
                        	for(int i=0; i<xpp.getAttributeCount(); i++){
                        		String attrName = xpp.getAttributeName(i);
                        		String attrValue = xpp.getAttributeValue(i);
                        		resultSet.setAttribute(attrName, attrValue);
                        	}
                        } else if (curName.equals("Result")) {
                        	item = list.createItem();
                        } else if (curName.equals("Field") ) {
                        	int count = xpp.getAttributeCount(); 
                        	if(count > 0){
                        		// The value of the first attribute becomes the key, whatever that
                        		// attribute's name is; a Field with no attributes keeps the
                        		// previous key.
                        		fieldKey = xpp.getAttributeValue(0);
                        	}
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String cName = xpp.getName();
                        if(cName.equals("Result")  ) {
                        	// A Result must be nested in a ResultSet, since resultSet is set
                        	// only by a ResultSet start tag.
                        	resultSet.addChild(item);
                        	item = null;
                        }else if(cName.equals("ResultSet")) {
                        	// A ResultSet reaches the list only at its end tag, so the list is
                        	// empty when the document has none.
                        	list.addItem(resultSet);
                        	resultSet = null;
                        }else if (curName.equals("Field") ) {
                        	curName = "";
                        	fieldKey = "";
                        }
                        break;
                    case XmlPullParser.TEXT:
                    	// Text is kept only inside a Field that lies within an open Result; a
                    	// Field outside a Result is dropped.
                    	if (curName.equals("Field") && item != null)  {
                        	String data = xpp.getText();
                    		// Escaped bold markup is removed from the decoded text. For example,
                    		// "A &lt;b&gt;B&lt;/b&gt;" decodes to "A <b>B</b>" and is stored as "A
                    		// B".
                    		data = data.replace("<b>", "");
                    		data = data.replace("</b>", "");
	                        // A repeated field key within one Result overwrites the earlier value.
	                        item.setAttribute(fieldKey, data);
                        }
                        break;
                }
                event = xpp.next();
            }
        
        return list;
	}
}
