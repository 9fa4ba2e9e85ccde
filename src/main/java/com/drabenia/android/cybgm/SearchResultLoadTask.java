/*
 * Second step of the shop search, started by SearchKeywordLoadTask: loadResult returns
 * form.requestShopSearch(), and handleResult parses a 200 body with ResultSetParser into
 * form.searchResults. It then either fills the screen from both searchResults and keywordResults,
 * or hides the scroll view and shows the empty text. The outcome therefore depends on what both
 * tasks left in the form.
 */
package com.drabenia.android.cybgm;

import android.content.Context;
import android.view.View;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.ResultSetParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Concrete task implementation for shop load operations
 *
 */
final class SearchResultLoadTask extends ProgressTask {

    final CyBGMShopSearchForm form;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public SearchResultLoadTask(CyBGMShopSearchForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {
        
        // The form builds the request itself, so this task carries no parameters of its own.
        return form.requestShopSearch();
    }
    
    @Override
    protected final void handleResult(OpenDataResponse response) {
        if (response.getStatusCode() == 200) {
            try {
                ResultSetParser parser = ResultSetParser.getInstance();
                // On a parse error searchResults keeps its earlier value.
                form.searchResults = parser.parseResultSet(response.getBodyStream());
                
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // Both result sets must be non-null for the sections to be built; if either is
                // null, the no-list text is shown instead.
                if (form.searchResults != null && form.keywordResults != null) {
                    CyBGMShopSearchForm.updateResultVisibility(form);
                    form.showRecommendedKeywords();
                    form.showResultSections();
                } else {
                    // 검색 결과가 없음
                    form.scrollView.setVisibility(View.GONE);
                    form.noListText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
