/*
 * Fetches pages of the sales chart for CyBGMShopTodayPopForm. loadResult delegates to the form's
 * static createSalesChartRequest. handleResult parses a 200 response with XmlParser, appends the
 * records to salesChart, counts the page in pageNumber and calls updateList. TodayPopClickListener
 * cancels the previous task before starting a new one, and each task works on the same salesChart
 * and pageNumber held by the form.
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
final class TodayPopLoadTask extends ProgressTask {

    final CyBGMShopTodayPopForm form;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public TodayPopLoadTask(CyBGMShopTodayPopForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {
        
        return CyBGMShopTodayPopForm.createSalesChartRequest(form);
    }
    
    @Override
    protected final void handleResult(OpenDataResponse response) {
        if (response.getStatusCode() == 200) {
            try {
                RecordList recordsList = XmlParser.getInstance().parse(response.getBodyStream());
                if(recordsList != null && recordsList.size() > 0) {
                    form.salesChart.addAllItems(recordsList);
                    // The page is counted only when it brought records: three pages with one empty
                    // among them raise pageNumber by 2.
                    form.pageNumber++;
                }
                
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // This also runs after a parse exception, so rows from earlier pages still reach
                // updateList; an empty chart skips the update.
                if(form.salesChart.size() > 0) {
                    form.updateList();
                }
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
