package com.sollara.infra.auth.sso;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.config.AuthConfigHolder;
import com.sollara.infra.auth.data.AccountDataStore;
import com.sollara.infra.auth.data.RsaKeyManager;
import com.sollara.infra.auth.data.RsaKeyRepository;
import com.sollara.infra.auth.data.RsaPublicKey;
import com.sollara.infra.auth.data.UserData;
import com.sollara.infra.auth.data.UserDataManager;
import com.sollara.infra.auth.http.HttpEndpoints;
import com.sollara.infra.auth.http.NameValuePair;
import com.sollara.infra.auth.oauth.AbstractOAuthClient;
import com.sollara.infra.auth.oauth.AuthResultMapper;
import com.sollara.infra.auth.oauth.AuthService;
import com.sollara.infra.auth.oauth.SessionInfo;
import com.sollara.infra.crypto.Base64;
import com.sollara.infra.crypto.RsaCipher;
import com.sollara.infra.error.ApiException;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Signs users in to NATE or Cyworld accounts with a per-service RSA key. Status codes: 200
 * success, 501 no network, 502 no network while roaming, 400 failure while online. Other codes
 * pass through from the auth service.
 */
public final class SsoLoginClient extends AbstractOAuthClient {
    public Context context2;

    public SsoLoginClient(Context context) {
        super(context, AuthConfigHolder.getConfig());
        this.context2 = null;
        this.context2 = context;
    }

    public SsoLoginClient(Context context, AuthConfig authConfig) {
        super(context, authConfig);
        this.context2 = null;
        this.context2 = context;
    }

    public final int loginNate(String str, String str2, String str3) {
        return loginWithType("NATE", str, str2, str3);
    }

    public final int loginCyworld(String str, String str2, String str3) {
        return loginWithType("CYWORLD", str, str2, str3);
    }

    /**
     * str is the service type and str2 the login id. str3 and str4 go to authenticate unchanged.
     */
    private int loginWithType(String str, String str2, String str3, String str4) {
        if (!isNetworkConnected(this.context2)) {
            return isRoaming(this.context2) ? 502 : 501;
        }
        RsaKeyManager rsaKeyManager = new RsaKeyManager(this.context2);
        UserDataManager userDataManager = new UserDataManager(this.context2);
        // Stores the type before selectToken runs, because selectToken reads the type back from
        // stored user data to choose the NATE or Cyworld key.
        userDataManager.updateLoginCredentials(str, str2);
        int checkSession = checkSession(rsaKeyManager);
        if (checkSession != 200) {
            return checkSession;
        }
        // After a 200 from checkSession a non-null key has been stored, so this read finds it.
        String keyVersion = rsaKeyManager.loadPublicKey().getKeyVersion();
        selectToken(rsaKeyManager, userDataManager);
        return authenticate(userDataManager, str, normalizeLoginId(str, str2), str3, "", keyVersion, str4);
    }

    /**
     * Re-authenticates with the type and id already stored. checkSession is not called, so a key
     * must already be stored from an earlier login.
     */
    public final int reloginStored(String str, String str2, String str3) {
        if (!isNetworkConnected(this.context2)) {
            return isRoaming(this.context2) ? 502 : 501;
        }
        RsaKeyManager rsaKeyManager = new RsaKeyManager(this.context2);
        UserDataManager userDataManager = new UserDataManager(this.context2);
        String keyVersion = rsaKeyManager.loadPublicKey().getKeyVersion();
        selectToken(rsaKeyManager, userDataManager);
        return authenticate(userDataManager, userDataManager.getUserData().getUserType(), userDataManager.getUserData().getUserId(), str, str2, keyVersion, str3);
    }

    public final void logout() {
        String accessToken = this.authCredentials.getAccessToken();
        String refreshToken = this.authCredentials.getRefreshToken();
        // Revocation is sent only when both tokens exist. Any failure is ignored so the local
        // sign-out below always runs.
        if (!(accessToken == null || refreshToken == null)) {
            try {
                this.authSession.request(HttpEndpoints.DEFAULT_METHOD, this.authCredentials.getRemoveTokenUrl(), new NameValuePair[]{new NameValuePair("token", accessToken), new NameValuePair("token_secret", refreshToken)}, this.consumer).asString();
            } catch (Exception e) {
            }
        }
        // Resets to the shared config and blanks both tokens, so later calls on this client carry
        // no credentials.
        this.authCredentials = AuthConfigHolder.getConfig();
        this.authCredentials.setAccessToken("");
        this.authCredentials.setRefreshToken("");
        new UserDataManager(this.context2).clearUserData();
        CookieManager instance = CookieManager.getInstance();
        CookieSyncManager createInstance = CookieSyncManager.createInstance(this.context2);
        createInstance.startSync();
        // Removes every WebView cookie, not just this service's.
        instance.removeAllCookie();
        createInstance.stopSync();
        AccountDataStore.getInstance();
        AccountDataStore.resetCookieExpiredTime();
    }

    @Override
    public final SessionInfo getAuth() {
        return new SessionInfo(new UserDataManager(this.context).getUserData());
    }

    /**
     * Falls back to returnUrl, or to the portal home when it is null or empty, whenever the ticket
     * request or parsing fails.
     */
    public final String buildAuthUrl(String returnUrl) {
        String str = null;
        String str3;
        try {
            if (returnUrl == null || "".equals(returnUrl)) {
                str3 = "http://m.portal.example";
            } else {
                str3 = returnUrl;
            }
        } catch (Exception e) {
            return returnUrl;
        }
        try {
            String userType = new UserDataManager(this.context2).getUserData().getUserType();
            InputStreamReader reader = this.authSession.request(HttpEndpoints.DEFAULT_METHOD, this.authCredentials.getTicketCheckUrl(), new NameValuePair[]{new NameValuePair("TP", userType)}, this.consumer).asReader();
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            newInstance.setNamespaceAware(false);
            XmlPullParser newPullParser = newInstance.newPullParser();
            newPullParser.setInput(reader);
            String str4 = null;
            String str5 = null;
            // Event 1 is XmlPullParser.END_DOCUMENT. The loop scans the whole response and keeps
            // the last AuthURL and Ticket texts.
            for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG /*2*/:
                        if ("AuthURL".equals(newPullParser.getName())) {
                            str5 = newPullParser.nextText();
                            break;
                        }
                        if ("Ticket".equals(newPullParser.getName())) {
                            str4 = newPullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Both tags are needed; with either missing the plain return URL is returned. AuthURL
            // A and Ticket T give "A?t=T&r_url=" followed by the return URL, form-encoded in the
            // platform default charset.
            if (str5 != null && str4 != null) {
                str = str5 + "?t=" + str4;
            }
            if (str != null && !"".equals(str)) {
                str3 = str + "&r_url=" + URLEncoder.encode(str3);
            }
        } catch (Exception e) {
        }
        return str3;
    }

    /**
     * False for a null context, a missing connectivity service, or no active connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean z = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Any failure, including a null context or missing telephony service, counts as not roaming,
     * so callers report 501.
     */
    private static boolean isRoaming(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming();
        } catch (Exception e) {
            return false;
        }
    }

    /* Encrypts a timestamped login id and password with the service's RSA public key and returns it Base64-encoded. */
    public final String encryptAuthParams(Context context, String type, String loginId, String password) {
        // Returns "" when no public key can be loaded or fetched. Also stores the type and id,
        // which selectToken relies on.
        RsaKeyManager rsaKeyManager = new RsaKeyManager(context);
        UserDataManager userDataManager = new UserDataManager(context);
        userDataManager.updateLoginCredentials(type, loginId);

        int checkSession = checkSession(rsaKeyManager);
        if (checkSession != 200) {
            return "";
        }
        String str2 = "";
        String selectToken = selectToken(rsaKeyManager, userDataManager);
        String normalizeLoginId = normalizeLoginId(type, loginId);

        // getYear counts from 1900 and getMonth from 0, and no field is zero-padded, so 9:05:03
        // prints as "9h5m3s". The id and password follow, separated by "|^|".
        Date date = new Date();
        String format = String.format("%dy%dm%dd %dh%dm%ds|^|%s|^|%s", new Object[]{
                Integer.valueOf(date.getYear()),
                Integer.valueOf(date.getMonth()), Integer.valueOf(date.getDate()),
                Integer.valueOf(date.getHours()), Integer.valueOf(date.getMinutes()),
                Integer.valueOf(date.getSeconds()), normalizeLoginId, password});

        RsaCipher rsaCipher = new RsaCipher();
        // The stored key modulus is a hex string; the exponent comes from RsaCipher.
        PublicKey createPublicKey = RsaCipher.createPublicKey(new BigInteger(selectToken, 16), rsaCipher.defaultExponent);

        // getBytes uses the platform default charset, so non-ASCII passwords encode per the device
        // setting.
        byte[] encrypt = RsaCipher.encrypt(format.getBytes(), createPublicKey);
        byte[] encode = Base64.encode(encrypt);
        str2 = new String(encode);

        return str2;
    }

    private static String normalizeLoginId(String serviceType, String loginId) {
        if (!"NATE".equals(serviceType) || loginId == null || loginId.indexOf("@portal.example") <= 0) {
            return loginId;
        }
        String str = null;
        if (loginId != null) {
            str = loginId.substring(0, loginId.indexOf("@"));
        }
        return str;
    }

    /**
     * Any type other than "NATE", including null, selects the Cyworld key.
     */
    private static String selectToken(RsaKeyManager rsaKeyManager, UserDataManager userDataManager) {
        String serviceType = userDataManager.getUserData().getUserType();
        RsaPublicKey loadPublicKey = rsaKeyManager.loadPublicKey();
        return "NATE".equals(serviceType) ? loadPublicKey.getNateRsaPublicKey() : loadPublicKey.getCyworldRsaPublicKey();
    }

    /**
     * Uses the stored key when present, otherwise fetches and stores one. A null key or any
     * exception clears the stored key so the next attempt fetches again.
     */
    private int checkSession(RsaKeyManager rsaKeyManager) {
        try {
            RsaPublicKey loadPublicKey;
            if (rsaKeyManager.hasPublicKey()) {
                loadPublicKey = rsaKeyManager.loadPublicKey();
            } else {
                loadPublicKey = rsaKeyManager.fetchPublicKey(this.authCredentials);
                rsaKeyManager.savePublicKey(loadPublicKey);
            }
            if (loadPublicKey != null) {
                return 200;
            }
            RsaKeyRepository.clearPublicKey(this.context2);
            return isNetworkConnected(this.context2) ? 400 : isRoaming(this.context2) ? 502 : 501;
        } catch (Exception e) {
            RsaKeyRepository.clearPublicKey(this.context2);
            return isNetworkConnected(this.context2) ? 400 : isRoaming(this.context2) ? 502 : 501;
        }
    }

    /**
     * Returns 200 only when both syncSession and reportStatus succeed, otherwise the code of the
     * step that failed.
     */
    private int authenticate(UserDataManager userDataManager, String serviceType, String normalizedId, String token, String tokenSecret, String keyVersion, String extra) {
        AuthService authResultMapper = new AuthResultMapper();
        try {
            String buildUserAgent = userDataManager.buildUserAgent(this.authCredentials);
            // Clears stored user info first so a failed attempt does not leave the previous
            // session behind.
            userDataManager.updateUserInfo("", null);
            SessionInfo obtainSession = authenticate(serviceType, normalizedId, token, tokenSecret, buildUserAgent, keyVersion, extra);
            if (obtainSession == null) {
                userDataManager.updateUserInfo("", null);
                return 400;
            }
            userDataManager.updateUserInfo(normalizedId, obtainSession);
            this.authCredentials.setAccessToken(obtainSession.getToken());
            this.authCredentials.setRefreshToken(obtainSession.getTokenSecret());
            UserData userData = userDataManager.getUserData();
            int syncSession = authResultMapper.syncSession(this.authCredentials, userData);
            if (syncSession != 200) {
                // 802/804 reset the stored type to CYWORLD with an empty id, 801/803 to NATE.
                // Every failure code then drops user info and both tokens.
                if (syncSession == 802 || syncSession == 804) {
                    userDataManager.updateLoginCredentials("CYWORLD", "");
                } else if (syncSession == 801 || syncSession == 803) {
                    userDataManager.updateLoginCredentials("NATE", "");
                }
                userDataManager.updateUserInfo("", null);
                this.authCredentials.setAccessToken("");
                this.authCredentials.setRefreshToken("");
                return syncSession;
            }
            syncSession = authResultMapper.reportStatus(tokenSecret, 200, obtainSession.getToken(), obtainSession.getTokenSecret());
            if (syncSession != 200) {
                // 810 keeps the id but drops the session and both tokens. 820/830 keep the id and
                // refresh token but blank the auth token, SSO value and name. Any other failure
                // drops everything. The failing code is still returned.
                if (syncSession == 810) {
                    userDataManager.updateUserInfo(normalizedId, null);
                    this.authCredentials.setAccessToken("");
                    this.authCredentials.setRefreshToken("");
                } else if (syncSession == 820 || syncSession == 830) {
                    userData.setAuthToken("");
                    userData.setSso("");
                    userData.setUserName("");
                    userDataManager.updateUserInfo(normalizedId, new SessionInfo(userData));
                    this.authCredentials.setAccessToken("");
                } else {
                    userDataManager.updateUserInfo("", null);
                    this.authCredentials.setAccessToken("");
                    this.authCredentials.setRefreshToken("");
                }
            }
            userDataManager.getUserData().toString();
            return syncSession;
        } catch (ApiException e) {
            String detail = e.getDetail();
            String message = "errorMessage=" + detail;
            if (detail != null && !"".equals(detail)) {
                // A server-supplied error detail goes to reportStatus with 400. Codes 900 and 901
                // also clear the cached RSA key so the next login fetches a fresh one.
                int status = authResultMapper.reportStatus(tokenSecret, 400, detail, "");
                if (status == 901 || status == 900) {
                    RsaKeyRepository.getInstance();
                    RsaKeyRepository.clearPublicKey(this.context2);
                }
                return status;
            }
            // Without a detail the error is handled like any other exception.
            userDataManager.updateUserInfo("", null);
            this.authCredentials.setAccessToken("");
            this.authCredentials.setRefreshToken("");
            return isNetworkConnected(this.context2) ? 400 : isRoaming(this.context2) ? 502 : 501;
        } catch (Exception e2) {
            userDataManager.updateUserInfo("", null);
            this.authCredentials.setAccessToken("");
            this.authCredentials.setRefreshToken("");
            return isNetworkConnected(this.context2) ? 400 : isRoaming(this.context2) ? 502 : 501;
        }
    }
}
