/*
 * Sends HTTP requests to the open data server and wraps each reply in an OpenDataResponse. GET and
 * POST callers pass a URL and a query string. requestOpenDataWithOptions checks connectivity,
 * builds a Signpost OAuth consumer from string resources and any stored token, and hands off to
 * executeGet or executePost, whose raw reply toResponse reads into bytes. fetchUrl takes a
 * separate unsigned GET path with fixed headers, and handleResponseStatus maps a finished response
 * to an error dialog whose listeners finish the calling Activity. Every request method is static
 * and builds its own DefaultHttpClient, so requests share no connection or state.
 */
package com.drabenia.android.opendata.net;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.drabenia.android.cybgm.CyBGMMyMusicForm;
import com.drabenia.android.cybgm.R;
import com.drabenia.android.cybgm.popup.MessageDialog;
import com.sollara.infra.auth.ui.util.AuthHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;

public class OpenDataClient
{
    /**
     * Created eagerly at class load, and getInstance builds another only when this is null. The
     * class has no instance fields, so the instance carries no state for the static request
     * methods.
     */
    private static volatile OpenDataClient instance = new OpenDataClient();

    public static OpenDataClient getInstance(){
        synchronized (OpenDataClient.class){
            if(instance == null){
                instance = new OpenDataClient();
            }
        }
        return instance;
    }

    private OpenDataClient(){};

    public static  OpenDataResponse getOpenData(Context context, String url, String param){
        // 2 = GET
        return requestOpenData(context, 2, url, param);
    }

    /**
     * Takes the same GET path, but when a stored token and secret exist the consumer gets an empty
     * token in their place, so the stored token is not used in the signature.
     */
    public static  OpenDataResponse getOpenDataAnonymous(Context context, String url, String param){
        return requestOpenDataWithOptions(context, 2, url, param, true);
    }

    public static  OpenDataResponse postOpenData(Context context, String url, String param){
        // 1 = POST
        return requestOpenData(context, 1, url, param);
    }

    private static  OpenDataResponse requestOpenData(Context context, int method, String url, String param){
        return requestOpenDataWithOptions(context, method, url, param, false);
    }

    /**
     * Returns null for any method code other than 1 or 2. It also returns null when a request
     * throws or an executor returns null, because toResponse then fails on the null reply and the
     * catch below absorbs it. With no network it skips the request and returns a response with a
     * null body.
     */
    private static  OpenDataResponse requestOpenDataWithOptions(Context context, int method, String url, String param, boolean anonymous){
        OpenDataResponse result = null;

        boolean networkAvailable = isNetworkAvailable(context);
        if (networkAvailable){
            HttpResponse resp = null;

            String consumerKey = context.getResources().getString(R.string.sklogin_consumer_key);
            String consumerSecretKey = context.getResources().getString(R.string.sklogin_consumer_key_secret);

            OAuthConsumer consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecretKey);

            // The token pair is applied only when both parts are stored; if either is missing, no
            // token is set on the consumer.
            if(AuthHelper.loadAuthToken(context) != null && AuthHelper.loadAuthTokenSecret(context) != null)
            {
                if (anonymous) {
                    consumer.setTokenWithSecret("", "");
                } else {
                    consumer.setTokenWithSecret(AuthHelper.loadAuthToken(context), AuthHelper.loadAuthTokenSecret(context));
                }
            }

            try{
               if (method == 2){
                   // GET
                   resp = executeGet(url, param, consumer);
                   result = toResponse(resp);
               } else if (method == 1){
                   // POST
                   resp = executePost(url, param, consumer);
                   result = toResponse(resp);
               }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // 네트워크에 접속할 수 없음
            // roaming인 경우
            boolean roaming = isRoaming(context);
            // Roaming is checked only when no network is up, so a roaming device with a working
            // connection still sends the request.
            if (roaming){
                result = new OpenDataResponse(OpenDataResponse.NETWORK_ROAMING_ERROR, (byte[])null);
            } else {
                result = new OpenDataResponse(OpenDataResponse.NETWORK_ERROR, (byte[])null);
            }
        }
        return result;
    }

    /**
     * Appends the query to the URL with '?', signs the result and sends it; for example "/items"
     * with "a=1&b=2" becomes "/items?a=1&b=2". A null or empty query leaves the URL unchanged, and
     * any exception yields null.
     */
    private static  HttpResponse executeGet(String url, String queryString, OAuthConsumer consumer){
        HttpResponse response = null;
        String targetUrl = null;

        try{
            if (queryString == null || queryString.equals("")){
                targetUrl = url;
            } else {
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(url).append("?").append(queryString);
                targetUrl = urlBuilder.toString();
            };

            // OAuth Signature 생성
            String signedUrl = consumer.sign(targetUrl);

            // httpparams 생성
            HttpParams httpParams = new BasicHttpParams();
            // Uses HTTP/1.1 with UTF-8 content and no Expect: 100-continue handshake, and sets
            // 60000 ms (60 s) limits both for connecting and for waiting on socket data.
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            HttpProtocolParams.setUseExpectContinue(httpParams, false);
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            HttpConnectionParams.setSoTimeout(httpParams, 60000);

            // HttpClient 생성
            HttpClient client = new DefaultHttpClient();
            // Signpost's sign(String) returns the URL with the OAuth parameters added to its
            // query, so the signature travels in the URL rather than in this header.
            HttpGet method = new HttpGet(signedUrl);
            method.setParams(httpParams);
            method.setHeader("Authorization", "Oauth ");

            response = client.execute(method);
        } catch (Exception e){
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Sends url as a form POST. Each value in queryString is URL-decoded here and re-encoded by
     * UrlEncodedFormEntity, so percent escapes are not encoded twice. Returns null if decoding,
     * signing or sending throws.
     */
    private static  HttpResponse executePost(String url, String queryString, OAuthConsumer consumer){
        HttpResponse response = null;

        try{
            // httpparams 생성
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            HttpProtocolParams.setUseExpectContinue(httpParams, false);
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            HttpConnectionParams.setSoTimeout(httpParams, 60000);

            List<BasicNameValuePair> formList = new ArrayList<BasicNameValuePair>();
            if (queryString != null && queryString.length() > 0) {
                String[] paramPair = queryString.split("&");
                if (paramPair != null && paramPair.length > 0) {
                    for ( int i = 0 ; i < paramPair.length ; i++ ) {
                        // Splits only at the first '=', so a value may itself contain '='. Pairs
                        // with no '=' (idx -1) or an empty name (idx 0) are dropped:
                        // "q=a%20b&=x&flag" keeps only q with value "a b", which the entity sends
                        // as q=a+b.
                        int idx = paramPair[i].indexOf("=");
                        if (idx > 0) {
                            String name = paramPair[i].substring(0, idx);
                            String encVal = (paramPair[i].substring(idx + 1));
                            String value = URLDecoder.decode(encVal, "utf-8");
                            formList.add(new BasicNameValuePair(name, value));
                        }
                    }
                }
            }

            // HttpEntity 생성
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formList, HTTP.UTF_8);

            // HttpClient 생성
            HttpClient client = new DefaultHttpClient();
            HttpPost method = new HttpPost(url);
            method.setParams(httpParams);
            method.setHeader("Authorization", "OAuth");
            method.setEntity(entity);

            // Signing comes after the entity is attached, so the signer works on the finished
            // request. Signpost's default strategy writes the Authorization header, replacing the
            // placeholder set above.
            consumer.sign(method);
            response = client.execute(method);
        } catch (Exception e){
            e.printStackTrace();
        }

        return response;
    }

    private static boolean isRoaming(Context context){
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.isNetworkRoaming();
    }

    /**
     * Reports online when the mobile or Wi-Fi network is CONNECTED. Only if neither is, and the
     * platform is API 8 (FROYO) or newer, does a connected WiMAX network also count; other network
     * types are never checked.
     */
    public static boolean isNetworkAvailable(Context context){
        boolean networkAvailable = false;
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED)
                || (wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED)){
            networkAvailable = true;
        } else {
            boolean connected = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                NetworkInfo wimaxInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
                if (wimaxInfo != null) {
                    if (wimaxInfo.isConnected()){
                        connected = true;
                    }
                }
            }

            if (connected){
                networkAvailable = true;
            }

        }
        return networkAvailable;
    }

    /**
     * Reads the whole entity into bytes and keeps the status and headers. If reading fails, it
     * falls back to the status code with the entity's toString() as the body and no headers. A
     * null response makes the fallback itself throw, so callers must catch or pass a non-null
     * reply.
     */
    private static OpenDataResponse toResponse(HttpResponse response){
        OpenDataResponse result = null;
        InputStream stream = null;
        try{
            stream = response.getEntity().getContent();
            byte[] body = readStream(stream);
            stream.close();
            result = new OpenDataResponse(response.getStatusLine().getStatusCode(), body, response.getAllHeaders());

        } catch (Exception e){
            int status = response.getStatusLine().getStatusCode();
            // 상태 코드를 얻을 수 없으면 null을 돌려준다
            if (status != -1){
                result = new OpenDataResponse(status, response.getEntity().toString());
            }
        } finally {
            // Runs on both the success and failure paths, and an error from closing is ignored so
            // it cannot replace the result.
            if (stream!=null)
                try{
                    stream.close();
                }catch(IOException ioException){
                }
        }
        return result;
    }

    /**
     * 스트림 전체를 byte array로 읽는다. 맨 앞의 UTF-8 BOM은 건너뛴다.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        byte[] body = null;
        boolean bomHandled = false;
        // 64 KB is only the starting capacity; the buffer grows as chunks of up to 1024 bytes are
        // appended.
        ByteArrayBuffer buffer = new ByteArrayBuffer(64 * 1024);
        byte[] tmpByte = new byte[1024];
        int readCount = 0;
        int offset = 0;

        while ((readCount = is.read(tmpByte, 0, tmpByte.length)) > 0) {
            offset = 0;
            // Only the first chunk is examined, and only when that first read returned at least
            // three bytes. For example, a first read of 10 bytes starting EF BB BF appends 7 bytes
            // from offset 3.
            if (!bomHandled) {
                bomHandled = true;

                if (readCount >= 3 && (tmpByte[0] &0xFF) == 0xEF
                        &&(tmpByte[1]&0xFF) == 0xBB
                        &&(tmpByte[2]&0xFF) == 0xBF) {
                    readCount -= 3;

                    offset = 3;
                }
            }
            buffer.append(tmpByte, offset, readCount);
        }

        // An empty stream gives an empty array. A read failure reaches the caller.
        body = buffer.toByteArray();

        return body;
    }

    /**
     * Joins the host and path resources with no separator, so one of them must supply the slash;
     * "H" and "/list" give "H/list".
     */
    public static String buildUrl(Context context, int pathResId){
        String host = context.getString(R.string.OPEN_HOST_DOMAIN);
        String path = context.getString(pathResId);
        return host+path;
    }

    /**
     * Treats a null response as 500, shows the dialog for the code, and returns the code so the
     * caller can branch. Any other code, including the roaming code -2000 and every 2xx, shows
     * nothing.
     */
    public static int handleResponseStatus(Context context, OpenDataResponse response){

        // Status Code에 따라서 예외처리
        int statusCode = OpenDataResponse.INTERNAL_ERROR; // Internal Server err
        if (response != null){
            statusCode = response.getStatusCode();
        }

        switch(statusCode){
            case OpenDataResponse.INTERNAL_ERROR :
                // 서버 에러
                showErrorDialog(context, R.string.http_status_internal_server_error, false);
                break;
            case OpenDataResponse.BAD_REQUEST :
                // 잘못된 요청
                String body = response.getBody();
                if (body.indexOf("ERROR07") >=0 || body.indexOf("Invalid access token") >= 0){
                    showErrorDialog(context, R.string.http_status_login_failed, true);
                } else {
                    showErrorDialog(context, R.string.http_status_internal_server_error, false);
                }

                break;
            case OpenDataResponse.NETWORK_ERROR :
                // 네트워크 에러
                showErrorDialog(context, R.string.http_status_mediaplayer_error, false);
                break;
            default :
                break;
        }
        return statusCode;
    }

    /**
     * Both listeners cast the context to Activity, so it must be one. Cancelling finishes it, and
     * the button also finishes it, after first opening the login screen when needReLogin is true.
     */
    private static void showErrorDialog(Context context, int contentId, boolean needReLogin){
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitleText(context.getResources().getString(R.string.dialog_alert_common_title));
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.confirm);
        dialog.setMessageFromResource(contentId);
        dialog.setOnCancelListener(new CancelFinishListener(context));
        dialog.setListener(new LoginRedirectListener(needReLogin, context));
        dialog.show();
    }

    /**
     * Cyworld 헤더를 붙여 주어진 URL로 GET 요청을 보낸다.
     * @param context
     * @param urlString
     * @return 응답, 네트워크 에러 응답 또는 null
     */
    public static OpenDataResponse fetchUrl(Context context, String urlString) {
        // Unsigned GET with a fixed header set. A null reply is checked before toResponse, and any
        // exception is swallowed, leaving null.
        OpenDataResponse result = null;

        boolean available = isNetworkAvailable(context);
        if (available){
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Auth-Cyworld", "");
            headerMap.put("Content-Type", "text/xml");
            // UserAgentProvider caches its value on the first call, so the class passed here
            // matters only then.
            headerMap.put("User-Agent", UserAgentProvider.getUserAgent(context, CyBGMMyMusicForm.class));

            try{
                HttpResponse response = executeWithHeaders(urlString, headerMap);
                if (response != null){
                    result = toResponse(response);
                }
            } catch (Exception e){

            }

        } else {
            boolean roaming = isRoaming(context);
            if (roaming){
                result = new OpenDataResponse(OpenDataResponse.NETWORK_ROAMING_ERROR, (byte[])null);
            } else {
                result = new OpenDataResponse(OpenDataResponse.NETWORK_ERROR, (byte[])null);
            }
        }
        return result;
    }

    /**
     * Returns null without sending when the URL is not a valid URI, and null when the request
     * fails with a protocol or I/O error. Headers are added in HashMap iteration order, which is
     * unspecified.
     */
    private static  HttpResponse executeWithHeaders(String url, Map<String, String> headerMap){

        HttpClient client = new DefaultHttpClient();
        HttpGet get = null;
        HttpResponse response = null;

        try {
            get = new HttpGet(new URI(url));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }

        // httpparams 생성
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(httpParams, false);
        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);

        get.setParams(httpParams);


        Set<String> keySet = headerMap.keySet();

        for (String name: keySet){
            String value = headerMap.get(name);
            get.addHeader(name, value);
        }

        try {
            response = client.execute(get);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }




}
