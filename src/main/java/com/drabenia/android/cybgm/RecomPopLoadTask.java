/*
 * Loads recommendation records for CyBGMShopRecomPopForm and binds them to the form's list.
 * loadResult delegates the request to the form's static createRecomRequest. handleResult parses a
 * 200 response with XmlParser, appends the records to the form's shopData and calls bindAdapter.
 * Unlike the paged loaders, it keeps no page counter.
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
final class RecomPopLoadTask extends ProgressTask {

    final CyBGMShopRecomPopForm form;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public RecomPopLoadTask(CyBGMShopRecomPopForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {
        
        return CyBGMShopRecomPopForm.createRecomRequest(form);
    }
    
    @Override
    protected final void handleResult(OpenDataResponse response) {
        // Responses with any other status are not parsed; shopData stays as it was and
        // handleResponseStatus gets the response.
        if (response.getStatusCode() == 200) {
            try {
                RecordList recordsList = XmlParser.getInstance().parse(response.getBodyStream());
                // A null or empty parse result adds nothing; because items are appended, a second
                // run stacks its records after those of the first.
                if(recordsList != null && recordsList.size() > 0) {
                    form.shopData.addAllItems(recordsList);
                }
                
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // This also runs after a parse exception, so records from an earlier run still get
                // bound; an empty shopData skips binding.
                if(form.shopData.size() > 0) {
                    form.bindAdapter();
                }
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
