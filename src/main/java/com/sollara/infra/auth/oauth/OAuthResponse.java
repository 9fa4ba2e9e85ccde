/*
 * Holds an OAuth token pair, either parsed from a form-encoded server reply split on "&" into
 * key=value parameters or given directly. It can also carry an optional signing key, which is
 * transient and so left out of Java serialization.
 */
package com.sollara.infra.auth.oauth;

import java.net.URLDecoder;

import javax.crypto.spec.SecretKeySpec;

abstract class OAuthResponse {
    String[] params = null;
    private String tokenSecret;
    private String token;
    private transient SecretKeySpec signingKey;

    OAuthResponse(String response) {
        // The split pieces are kept so getParam can look up any other key later.
        this.params = response.split("&");
        this.tokenSecret = this.getParam("oauth_token_secret");
        this.token = this.getParam("oauth_token");
    }

    public OAuthResponse(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getToken() {
        return this.token;
    }

    public String getTokenSecret() {
        return this.tokenSecret;
    }

    final void setSigningKey(SecretKeySpec key) {
        this.signingKey = key;
    }

    final SecretKeySpec getSigningKey() {
        return this.signingKey;
    }

    /**
     * Returns the URL-decoded value of the first parameter whose key equals the argument. It
     * returns null when the key is absent or has no value; e.g. "oauth_token=" splits into a
     * single piece and yields null.
     */
    public String getParam(String parameter) {
        String result = null;
        String[] params = this.params;
        int strArrSz = params.length;

        for(int idx = 0; idx < strArrSz; ++idx) {
            String param = params[idx];
            if (param.startsWith(parameter + "=")) {
                if (param.split("=").length > 1) {
                    result = URLDecoder.decode(param.split("=")[1].trim());
                }
                break;
            }
        }

        return result;
    }
}
