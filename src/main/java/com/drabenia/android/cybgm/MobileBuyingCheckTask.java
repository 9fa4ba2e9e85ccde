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
final class MobileBuyingCheckTask extends ProgressTask {

    final CyBGMShopBuyingForm form;

    /** The mobile-payment check's answer, fetched with the product request. */
    private OpenDataResponse mobileCheckResponse;

    /**
     * Class constructor
     *
     * @param context The parent Activity object
     */
    public MobileBuyingCheckTask(CyBGMShopBuyingForm form, Context context) {
        super(context);
        this.form = form;
    }

    @Override
    protected final OpenDataResponse loadResult() {
        
        // Builds and sends the product request; the response comes to handleResult. The
        // mobile-payment check is sent here too, off the UI thread: the product sequence is
        // appended to the check URL; for example, sequence 123 gives the resource string
        // followed by "123".
        String url = form.getString(R.string.URL_SHOP_CHECK_MOBILE_BUYING) + form.productSeq;
        mobileCheckResponse = OpenDataClient.getInstance().fetchUrl(context, url);
        return CyBGMShopBuyingForm.requestBuyInfo(form);
    }
    
    @Override
    protected final void handleResult(OpenDataResponse response) {
        // Only a 200 response is parsed. Any other status goes to handleResponseStatus, and the
        // mobile check is skipped.
        if (response.getStatusCode() == 200) {
            try {
                form.productList = XmlParser.getInstance().parse(response.getBodyStream());
            } catch (XmlPullParserException xppe) {
                xppe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // This block runs even when parsing threw. In that case productList keeps the
                // value it held before this response.
                if (form.productList != null && form.productList.size() > 0) {
                    OpenDataResponse secondResponse = mobileCheckResponse;

                    try {
                        RecordList recordsList = XmlParser.getInstance().parse(secondResponse.getBodyStream());
                        // If the check response has no records or fails to parse, mobileEnabled
                        // keeps its previous value.
                        if(recordsList != null && recordsList.size() > 0) {
                            // the copyright_yn flag decides whether mobile buying is enabled
                            if(recordsList.getItem(0).getAttribute("copyright_yn").equals("y")) {
                                form.mobileEnabled = true;
                            }else {
                                form.mobileEnabled = false;
                            }
                        }
                        
                    } catch (XmlPullParserException xppe) {
                        xppe.printStackTrace();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                    // Product info is shown whether or not the mobile check succeeded.
                    form.showProductInfo(form.productList);
                }
            }
        } else {
            // Handle special status codes if needed
            OpenDataClient.handleResponseStatus(context, response);
        }
   }
}
