/*
 * Holds one signed-in session: the token pair kept by OAuthResponse plus account fields such as
 * customer name, SSO value, status flags, united-account flags, user type and login id. It can be
 * built from a bare token pair, from a raw response string whose named parameters are read through
 * getParam, or by copying stored UserData. SsoLoginClient uses the UserData form to turn stored
 * data back into a session and to rebuild one after clearing some fields.
 */
package com.sollara.infra.auth.oauth;

import com.sollara.infra.auth.data.UserData;
import com.sollara.infra.auth.http.AuthResponse;

public final class SessionInfo extends OAuthResponse {
    private String custName;
    private String sso;
    private String rawResponse;
    private String statUa3n;
    private String statUa3c;
    private String statUakd;
    private String skpSsoToken;
    private String nateUnited;
    private String cyworldUnited;
    private String userType;
    private String loginId;

    /**
     * Only the token pair is set; every other field stays null.
     */
    public SessionInfo(String token, String tokenSecret) {
        super(token, tokenSecret);
    }

    /**
     * Keeps the raw response text and fills each field from its named parameter in the parsed
     * response.
     */
    private SessionInfo(String response) {
        super(response);
        this.custName = super.getParam("CustNM");
        this.sso = super.getParam("SSO");
        this.rawResponse = response;
        this.statUa3n = super.getParam("STAT_UA3N");
        this.statUa3c = super.getParam("STAT_UA3C");
        this.statUakd = super.getParam("STAT_UAKD");
        this.skpSsoToken = super.getParam("SKP_SSO_TOKEN");
        this.nateUnited = super.getParam("SKP_NATE_UNITED");
        this.cyworldUnited = super.getParam("SKP_CYWORLD_UNITED");
        this.userType = super.getParam("USER_TYPE");
        this.loginId = super.getParam("LOGIN_ID");
    }

    public SessionInfo(AuthResponse authResponse) {
        this(authResponse.getUserData());
    }

    /**
     * Copies fields from UserData; rawResponse and skpSsoToken are not set by this constructor and
     * stay null.
     */
    public SessionInfo(UserData userData) {
        super(userData.getAuthToken(), userData.getAuthTokenSecret());
        this.custName = userData.getUserName();
        this.sso = userData.getSso();
        this.statUa3n = userData.getStatUa3n();
        this.statUa3c = userData.getStatUa3c();
        this.statUakd = userData.getStatUakd();
        this.nateUnited = userData.getUnitedYn();
        this.cyworldUnited = userData.getLinkUnitedYn();
        this.userType = userData.getLoginUserType();
        this.loginId = userData.getUserId();
    }

    public final String getCustName() {
        return this.custName;
    }

    public final String getSso() {
        return this.sso;
    }

    public final String getStatUa3c() {
        return this.statUa3c;
    }

    public final String getStatUa3n() {
        return this.statUa3n;
    }

    public final String getStatUakd() {
        return this.statUakd;
    }

    public final String getCyworldUnited() {
        return this.cyworldUnited;
    }

    public final String getNateUnited() {
        return this.nateUnited;
    }

    public final String getUserType() {
        return this.userType;
    }
}
