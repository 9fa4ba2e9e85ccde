/*
 * Logs a user into a NATE or Cyworld account with RSA-encrypted credentials, and manages the
 * resulting tokens, stored user data and cookies. A login stores the type and id, makes sure an
 * RSA public key is stored (fetching one if needed), picks the NATE or Cyworld key, then calls the
 * inherited authenticate and checks the session through AuthResultMapper's syncSession and
 * reportStatus. Results are int codes: 200 on success, 501 or 502 when no network is connected
 * (502 if roaming), 400 for other local failures, or codes passed through from the mapper. The
 * stored user data and the tokens in authCredentials are shared state that failure paths reset and
 * logout clears along with all WebView cookies.
 */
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

public final class SsoLoginClient extends AbstractOAuthClient {
    public SsoLoginClient(Context context) {
        super(context, AuthConfigHolder.getConfig());
    }

    public SsoLoginClient(Context context, AuthConfig authConfig) {
        super(context, authConfig);
    }

    /**
     * The NATE and Cyworld entry points differ only in the type string, which later selects both
     * the public key and how the id is normalized.
     */
    public final int loginNate(String loginId, String rsaCredential, String autoLogin) {
        return loginWithType("NATE", loginId, rsaCredential, autoLogin);
    }

    public final int loginCyworld(String loginId, String rsaCredential, String autoLogin) {
        return loginWithType("CYWORLD", loginId, rsaCredential, autoLogin);
    }

    /**
     * rsaCredential and autoLogin go to authenticate unchanged.
     */
    private int loginWithType(String serviceType, String loginId, String rsaCredential, String autoLogin) {
        // Checked before anything is stored, so going offline changes no saved data; a roaming
        // phone gets 502, otherwise 501.
        if (!isNetworkConnected(this.context)) {
            return isRoaming(this.context) ? 502 : 501;
        }
        RsaKeyManager rsaKeyManager = new RsaKeyManager(this.context);
        UserDataManager userDataManager = new UserDataManager(this.context);
        // Stores the type before selectPublicKey runs, because selectPublicKey reads the type back from
        // stored user data to choose the NATE or Cyworld key.
        userDataManager.updateLoginCredentials(serviceType, loginId);
        // A non-200 key result (400, 501 or 502) is returned as is, and authentication is not
        // attempted.
        int status = ensurePublicKey(rsaKeyManager);
        if (status != 200) {
            return status;
        }
        // After a 200 from ensurePublicKey a non-null key has been stored, so this read finds it.
        String keyVersion = rsaKeyManager.loadPublicKey().getKeyVersion();
        selectPublicKey(rsaKeyManager, userDataManager);
        // The id is normalized, so a NATE id ending in "@portal.example" loses its domain, and the
        // OTP is empty for a plain login.
        return authenticate(userDataManager, serviceType, normalizeLoginId(serviceType, loginId), rsaCredential, "", keyVersion, autoLogin);
    }

    /**
     * Re-authenticates with the type and id already stored. ensurePublicKey is not called, so a key
     * must already be stored from an earlier login.
     */
    public final int reloginStored(String rsaCredential, String otp, String autoLogin) {
        if (!isNetworkConnected(this.context)) {
            return isRoaming(this.context) ? 502 : 501;
        }
        RsaKeyManager rsaKeyManager = new RsaKeyManager(this.context);
        UserDataManager userDataManager = new UserDataManager(this.context);
        String keyVersion = rsaKeyManager.loadPublicKey().getKeyVersion();
        selectPublicKey(rsaKeyManager, userDataManager);
        // Type and id come from stored user data, so the stored id is sent without
        // normalizeLoginId; otp is forwarded to authenticate and later to reportStatus.
        return authenticate(userDataManager, userDataManager.getUserData().getUserType(), userDataManager.getUserData().getUserId(), rsaCredential, otp, keyVersion, autoLogin);
    }

    public final void logout() {
        String accessToken = this.authCredentials.getAccessToken();
        String refreshToken = this.authCredentials.getRefreshToken();
        // The server-side token removal is attempted only when both tokens are non-null.
        if (!(accessToken == null || refreshToken == null)) {
            // A failure of the removal request is swallowed so that local sign-out always runs.
            try {
                this.authSession.request(HttpEndpoints.DEFAULT_METHOD, this.authCredentials.getRemoveTokenUrl(), new NameValuePair[]{new NameValuePair("token", accessToken), new NameValuePair("token_secret", refreshToken)}, this.consumer).asString();
            } catch (Exception e) {
            }
        }
        // authCredentials is replaced by the holder's config first, so the blank tokens are
        // written to that object.
        this.authCredentials = AuthConfigHolder.getConfig();
        this.authCredentials.setAccessToken("");
        this.authCredentials.setRefreshToken("");
        new UserDataManager(this.context).clearUserData();
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this.context);
        cookieSyncManager.startSync();
        cookieManager.removeAllCookie();
        cookieSyncManager.stopSync();
        AccountDataStore.getInstance();
        AccountDataStore.resetCookieExpiredTime();
    }

    @Override
    public final SessionInfo getAuth() {
        // Builds a new SessionInfo from stored user data on each call, so it reflects whatever the
        // last login, relogin or logout left there.
        return new SessionInfo(new UserDataManager(this.context).getUserData());
    }

    public final String buildAuthUrl(String returnUrl) {
        String ticketUrl = null;
        String url;
        try {
            // A null or empty returnUrl falls back to the portal home URL as the final target.
            if (returnUrl == null || "".equals(returnUrl)) {
                url = "http://m.portal.example";
            } else {
                url = returnUrl;
            }
        } catch (Exception e) {
            return returnUrl;
        }
        try {
            String userType = new UserDataManager(this.context).getUserData().getUserType();
            // Asks the ticket-check endpoint for a ticket for the stored user type and reads the
            // reply as XML.
            InputStreamReader reader = this.authSession.request(HttpEndpoints.DEFAULT_METHOD, this.authCredentials.getTicketCheckUrl(), new NameValuePair[]{new NameValuePair("TP", userType)}, this.consumer).asReader();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            String ticket = null;
            String authUrl = null;
            // The loop scans the whole response and keeps the last AuthURL and Ticket texts.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("AuthURL".equals(parser.getName())) {
                            authUrl = parser.nextText();
                            break;
                        }
                        if ("Ticket".equals(parser.getName())) {
                            ticket = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Both AuthURL and Ticket must be present; otherwise the target URL is returned
            // without a ticket.
            if (authUrl != null && ticket != null) {
                ticketUrl = authUrl + "?t=" + ticket;
            }
            if (ticketUrl != null && !"".equals(ticketUrl)) {
                url = ticketUrl + "&r_url=" + URLEncoder.encode(url);
            }
        } catch (Exception e) {
        }
        // On any request or parse failure the target URL chosen above is returned unchanged.
        return url;
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context, a missing connectivity service or an active network
        // that is absent or not connected.
        boolean connected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    connected = true;
                }
            }
        }
        return connected;
    }

    private static boolean isRoaming(Context context) {
        try {
            // Any failure while getting the telephony service or reading the roaming state counts
            // as not roaming.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming();
        } catch (Exception e) {
            return false;
        }
    }

    /* Encrypts a timestamped login id and password with the service's RSA public key and returns it Base64-encoded. */
    public final String encryptAuthParams(Context context, String type, String loginId, String password) {
        // Returns "" when no public key can be loaded or fetched. Also stores the type and id,
        // which selectPublicKey relies on.
        RsaKeyManager rsaKeyManager = new RsaKeyManager(context);
        UserDataManager userDataManager = new UserDataManager(context);
        userDataManager.updateLoginCredentials(type, loginId);

        int status = ensurePublicKey(rsaKeyManager);
        if (status != 200) {
            return "";
        }
        String result = "";
        String publicKeyHex = selectPublicKey(rsaKeyManager, userDataManager);
        String normalizedId = normalizeLoginId(type, loginId);

        Date date = new Date();
        // getYear counts from 1900 and getMonth from 0, so the first fields are those raw values;
        // the id and password follow, each preceded by "|^|", e.g. ending in "|^|abc|^|pw".
        String plain = String.format("%dy%dm%dd %dh%dm%ds|^|%s|^|%s", new Object[]{
                Integer.valueOf(date.getYear()),
                Integer.valueOf(date.getMonth()), Integer.valueOf(date.getDate()),
                Integer.valueOf(date.getHours()), Integer.valueOf(date.getMinutes()),
                Integer.valueOf(date.getSeconds()), normalizedId, password});

        RsaCipher rsaCipher = new RsaCipher();
        // The selected key string is parsed as a hexadecimal modulus and combined with the
        // cipher's default exponent.
        PublicKey publicKey = RsaCipher.createPublicKey(new BigInteger(publicKeyHex, 16), rsaCipher.defaultExponent);

        // getBytes uses the platform default charset.
        byte[] encrypted = RsaCipher.encrypt(plain.getBytes(), publicKey);
        byte[] encoded = Base64.encode(encrypted);
        result = new String(encoded);

        return result;
    }

    private static String normalizeLoginId(String serviceType, String loginId) {
        if (!"NATE".equals(serviceType) || loginId == null || loginId.indexOf("@portal.example") <= 0) {
            return loginId;
        }
        String id = null;
        if (loginId != null) {
            id = loginId.substring(0, loginId.indexOf("@"));
        }
        return id;
    }

    private static String selectPublicKey(RsaKeyManager rsaKeyManager, UserDataManager userDataManager) {
        // The type is read from stored user data, so updateLoginCredentials must run first; any
        // type other than "NATE" gets the Cyworld key.
        String serviceType = userDataManager.getUserData().getUserType();
        RsaPublicKey publicKey = rsaKeyManager.loadPublicKey();
        return "NATE".equals(serviceType) ? publicKey.getNateRsaPublicKey() : publicKey.getCyworldRsaPublicKey();
    }

    private int ensurePublicKey(RsaKeyManager rsaKeyManager) {
        try {
            RsaPublicKey publicKey;
            // Uses the stored key when one exists; otherwise it fetches one with authCredentials
            // and saves the fetched key before the null check below.
            if (rsaKeyManager.hasPublicKey()) {
                publicKey = rsaKeyManager.loadPublicKey();
            } else {
                publicKey = rsaKeyManager.fetchPublicKey(this.authCredentials);
                rsaKeyManager.savePublicKey(publicKey);
            }
            if (publicKey != null) {
                return 200;
            }
            // A missing key or any exception clears the stored key, so the next call fetches
            // again. The result is 400 when online, otherwise 502 if roaming or 501.
            RsaKeyRepository.clearPublicKey(this.context);
            return isNetworkConnected(this.context) ? 400 : isRoaming(this.context) ? 502 : 501;
        } catch (Exception e) {
            RsaKeyRepository.clearPublicKey(this.context);
            return isNetworkConnected(this.context) ? 400 : isRoaming(this.context) ? 502 : 501;
        }
    }

    private int authenticate(UserDataManager userDataManager, String serviceType, String normalizedId, String rsaCredential, String otp, String keyVersion, String autoLogin) {
        AuthService authResultMapper = new AuthResultMapper();
        try {
            String userAgent = userDataManager.buildUserAgent(this.authCredentials);
            // Stored user info is blanked before the request, so a failed attempt leaves no
            // earlier session behind.
            userDataManager.updateUserInfo("", null);
            // Calls the inherited seven-argument authenticate; a null session maps to 400 after
            // blanking user info again.
            SessionInfo session = authenticate(serviceType, normalizedId, rsaCredential, otp, userAgent, keyVersion, autoLogin);
            if (session == null) {
                userDataManager.updateUserInfo("", null);
                return 400;
            }
            // On success the session is stored under the normalized id, and its token pair becomes
            // the access and refresh tokens in authCredentials before syncSession receives them
            // with the stored user data.
            userDataManager.updateUserInfo(normalizedId, session);
            this.authCredentials.setAccessToken(session.getToken());
            this.authCredentials.setRefreshToken(session.getTokenSecret());
            UserData userData = userDataManager.getUserData();
            int resultCode = authResultMapper.syncSession(this.authCredentials, userData);
            if (resultCode != 200) {
                // 802 and 804 reset the stored type to CYWORLD, and 801 and 803 reset it to NATE,
                // each with an empty id. Any non-200 result then clears user info and both tokens
                // and is returned.
                if (resultCode == 802 || resultCode == 804) {
                    userDataManager.updateLoginCredentials("CYWORLD", "");
                } else if (resultCode == 801 || resultCode == 803) {
                    userDataManager.updateLoginCredentials("NATE", "");
                }
                userDataManager.updateUserInfo("", null);
                this.authCredentials.setAccessToken("");
                this.authCredentials.setRefreshToken("");
                return resultCode;
            }
            // otp is passed as reportStatus's first argument along with the session's token pair.
            resultCode = authResultMapper.reportStatus(otp, 200, session.getToken(), session.getTokenSecret());
            if (resultCode != 200) {
                // 810 keeps the id but drops the session and both tokens. 820 or 830 keep a
                // session without auth token, SSO or name and clear only the access token. Other
                // codes clear everything, and in every case the code is returned.
                if (resultCode == 810) {
                    userDataManager.updateUserInfo(normalizedId, null);
                    this.authCredentials.setAccessToken("");
                    this.authCredentials.setRefreshToken("");
                } else if (resultCode == 820 || resultCode == 830) {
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
            return resultCode;
        } catch (ApiException e) {
            String detail = e.getDetail();
            if (detail != null && !"".equals(detail)) {
                // An ApiException with a detail is reported as status 400 with the detail in the
                // token position. A result of 900 or 901 clears the stored key so the next login
                // fetches it again, and the mapper's code is returned.
                int status = authResultMapper.reportStatus(otp, 400, detail, "");
                if (status == 901 || status == 900) {
                    RsaKeyRepository.getInstance();
                    RsaKeyRepository.clearPublicKey(this.context);
                }
                return status;
            }
            // Without a detail, the handling matches any other exception: user info and tokens are
            // cleared, and a network-based code is returned.
            userDataManager.updateUserInfo("", null);
            this.authCredentials.setAccessToken("");
            this.authCredentials.setRefreshToken("");
            return isNetworkConnected(this.context) ? 400 : isRoaming(this.context) ? 502 : 501;
        } catch (Exception e) {
            userDataManager.updateUserInfo("", null);
            this.authCredentials.setAccessToken("");
            this.authCredentials.setRefreshToken("");
            return isNetworkConnected(this.context) ? 400 : isRoaming(this.context) ? 502 : 501;
        }
    }
}
