/*
 * Fetches one page of genre chart records for CyBGMShopGenrePopForm and appends them to the form's
 * shopData list. loadResult has the form build and send the chart request. handleResult parses a
 * 200 response with XmlParser, grows shopData and pageNumber, then asks the form to redraw its
 * footer and adapter. The task reads and writes the form's fields directly, so shopData and
 * pageNumber are state it shares with the form.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.RecordList;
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
final class GenrePopLoadTask extends ProgressTask {

    final CyBGMShopGenrePopForm form;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public GenrePopLoadTask(CyBGMShopGenrePopForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {
        
        return form.createChartRequest();
    }
    
    @Override
    protected final void handleResult(OpenDataResponse response) {
        // Any other status leaves shopData and pageNumber untouched and hands the response to
        // handleResponseStatus.
        if (response.getStatusCode() == 200) {
            try {
                RecordList recordsList = XmlParser.getInstance().parse(response.getBodyStream());
                if(recordsList != null && recordsList.size() > 0) {
                    form.shopData.addAllItems(recordsList);
                    // pageNumber only advances on a page that carried records: after two full
                    // pages and one empty one it has risen by 2.
                    form.pageNumber++;
                }
                
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // This also runs after a parse exception, so rows from earlier pages are still
                // shown; with nothing held at all the view is left as it was.
                if(form.shopData.size() > 0) {
                    form.updateFooterAndAdapter();
                }
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
