package com.drabenia.android.cybgm.data;

import android.content.Context;

import com.drabenia.android.cybgm.R;
import com.drabenia.android.opendata.net.OpenDataClient;
import com.drabenia.android.opendata.net.OpenDataResponse;
import com.drabenia.android.userdata.UserInfo;
import com.drabenia.android.userdata.UserPrefs;

/**
 * 이용권 정보를 읽어오기 위한 로딩 화면 클래스.<br>
 * 상속을 받는 구체 클래스에 의해 화면 동작이 결정된다.
 * <p>
 * 
 * @see OpenDataClient
 * 
 */
public abstract class ProductInfoTask extends ProgressTask {

    /**
     * 이용권 정보를 읽어오기 위한 로딩 화면을 생성한다.
     * 
     * @param context 콘텍스트
     */
    public ProductInfoTask(Context context) {
        super(context);
    }

    @Override
    protected final OpenDataResponse loadResult() {
        // This runs on the worker thread from ProgressTask.doInBackground.
        String requestUrl = OpenDataClient.buildUrl(context, R.string.OPEN_URL_PRODUCT_INFO);
        OpenDataClient.getInstance();
        return OpenDataClient.getOpenData(context, requestUrl, null);
    }

    @Override
    protected final void handleResult(OpenDataResponse odr) {
        OpenDataClient.getInstance();
        String useProduct = "";
        String period = "";
        // Only a 200 response is parsed. Any other status, or an exception while parsing, still
        // reaches onProductInfo with both values empty.
        if (odr.getStatusCode() == 200) {// 接受
            try {
                XmlParser parser = XmlParser.getInstance();
                RecordList list = parser.parse(odr.getBodyStream());
                if (list != null && list.size() > 0) {
                    Record itemData = list.getItem(0);
                    // If the record lacks one of these tags, the value passed on is null rather
                    // than empty.
                    useProduct = itemData.getAttribute("use_product");
                    period = itemData.getAttribute("pexpire_date");

                    UserInfo userData = new UserInfo();
                    userData.setTicketType(useProduct);
                    userData.setTicketPeriod(period);
                    userData.setServerTime("0");
                    userData.setTicketUsing();

                    // The adult, name-check and country values are read from stored prefs into the
                    // new UserInfo, so saving it keeps them.
                    userData.setAdult(((Boolean) UserPrefs.getPref(context, "isadult", 2)).booleanValue());
                    userData.setNameCheck((String) UserPrefs.getPref(context, "namecheck", 0));
                    userData.setCountryCode((String) UserPrefs.getPref(context, "countrycode", 0));
                    UserPrefs.saveUserData(context, userData);
                }
            } catch (Exception e) {
                // The exception is swallowed so that the callback below always runs.
                e.printStackTrace();
            }
        }
        onProductInfo(useProduct, period);
    }

    /**
     * 이용권 정보를 읽어왔을 때 컨텍스트 객체에서 수행할 동작.
     * 
     * @param useProduct 이용권 종류, 읽지 못한 경우 빈 문자열
     * @param period 이용권 만료일, 읽지 못한 경우 빈 문자열
     */
    protected abstract void onProductInfo(String useProduct, String period);
}
