/*
 * Loads genre records for CyBGMShopGenreForm and binds them to its list. loadResult has the form
 * build and send the genre request. handleResult parses a 200 response with XmlParser, appends the
 * records to the form's shopData and then calls the form's static bindAdapter with the form. No
 * page counter is kept here.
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
final class ShopGenreLoadTask extends ProgressTask {

    final CyBGMShopGenreForm form;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public ShopGenreLoadTask(CyBGMShopGenreForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {
        
        return form.createGenreRequest();
    }
    
    @Override
    protected final void handleResult(OpenDataResponse response) {
        OpenDataClient.getInstance();
        // Responses with any other status skip parsing and leave shopData unchanged;
        // handleResponseStatus gets them instead.
        if (response.getStatusCode() == 200) {
            try {
                RecordList recordsList = XmlParser.getInstance().parse(response.getBodyStream());
                if(recordsList != null && recordsList.size() > 0) {
                    form.shopData.addAllItems(recordsList);
                }
                
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // This also runs after a parse exception, so records from an earlier run are still
                // bound; an empty shopData skips binding.
                if(form.shopData.size() > 0) {
                    CyBGMShopGenreForm.bindAdapter(form);
                }
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
