/*
 * Callback that receives each parse event with its tag name and current record.
 */
package com.drabenia.android.cybgm.data;

public interface XmlEventListener {
	void notifyListener(int event, String tagName, Record item);
}
