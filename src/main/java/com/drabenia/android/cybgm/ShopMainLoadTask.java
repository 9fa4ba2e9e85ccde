/*
 * Loads the shop's front page for CyBGMShopForm. A TrackingXmlParser tracking the "todaypop",
 * "recom" and "genre" sections parses the response. The flat record list goes to the form's
 * shopList and the tracker's tree to shopData, after which buildShopContent lays out the page.
 * Both fields are replaced on each run rather than appended to.
 */
package com.drabenia.android.cybgm;

import android.content.Context;

import com.drabenia.android.cybgm.data.ProgressTask;
import com.drabenia.android.cybgm.data.TrackingXmlParser;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Concrete task implementation for shop load operations
 *
 */
final class ShopMainLoadTask extends ProgressTask {

    final CyBGMShopForm form;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public ShopMainLoadTask(CyBGMShopForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {
        
        return form.createOpenUrlRequest();
    }
    
    @Override
    protected final void handleResult(OpenDataResponse response) {
        OpenDataClient.getInstance();
        if (response.getStatusCode() == 200) {
            try {
                TrackingXmlParser tracker = new TrackingXmlParser();
                tracker.addTrackedName("todaypop");
                tracker.addTrackedName("recom");
                tracker.addTrackedName("genre");
                // shopList is assigned before the null check, so a null parse result replaces any
                // earlier list while shopData keeps its old tree.
                form.shopList = tracker.parse(response.getBodyStream());
                if (form.shopList != null) {
                    form.shopData = tracker.getTree();
                }
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // After a parse exception shopList keeps its earlier value, so content can still
                // be built from a previous run.
                if(form.shopList != null && form.shopList.size() > 0) {
                    form.buildShopContent();
                }
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
