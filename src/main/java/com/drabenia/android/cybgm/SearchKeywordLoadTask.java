/*
 * First step of the shop search: loadResult returns the response of form.requestSearchFocusList(),
 * and handleResult parses a 200 body with XmlParser into form.keywordResults before starting
 * SearchResultLoadTask. That second task fetches the search results and shows them only when
 * keywordResults is also set, so the two tasks share state through the form.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.XmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Concrete task implementation for shop load operations
 *
 */
final class SearchKeywordLoadTask extends ProgressTask {

    /**
     * The search screen that supplies the request and receives both the parsed keywords and the
     * next task.
     */
    final CyBGMShopSearchForm form;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public SearchKeywordLoadTask(CyBGMShopSearchForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {
        
        return form.requestSearchFocusList();
    }
    
    @Override
    protected final void handleResult(OpenDataResponse response) {
        // Only exactly 200 counts as success; every other status goes to OpenDataClient.
        if (response.getStatusCode() == 200) {
            try {
                // On a parse error keywordResults keeps its earlier value, which decides what the
                // result task shows.
                form.keywordResults = XmlParser.getInstance().parse(response.getBodyStream());
                
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // The result task is chained after any 200 response, even one that failed to parse.
                // A non-200 status ends the chain here.
                form.resultTask = new SearchResultLoadTask(form, form);
                form.resultTask.execute(new String[0]);
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
