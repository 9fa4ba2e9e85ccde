/*
 * Builds OAuth 1.0 parameters for each AuthRequest and turns them into a signed header string, and
 * sends the xAuth login through AuthSession with itself as the TicketSource. The two secrets are
 * fixed at construction, and the session's token pair is optional state that fetchTicket reads on
 * every call. requestAccessToken returns a SessionInfo but does not store it, so a caller must
 * pass it to setSessionInfo before later tickets carry the user's token.
 */
package com.sollara.infra.auth.oauth;

import java.io.IOException;
import java.util.UUID;

import oauth.core.exception.OAuthException;
import oauth.core.http.OAuthParameters;
import oauth.signing.HeaderFormatter;
import oauth.signing.HmacSha1Signer;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.http.AuthRequest;
import com.sollara.infra.auth.http.AuthSession;
import com.sollara.infra.auth.http.HttpEndpoints;
import com.sollara.infra.auth.http.NameValuePair;
import com.sollara.infra.error.ApiException;

/**
 * Signs auth requests (OAuth 1.0, HMAC-SHA1, Authorization header) with the consumer key and
 * secret and, once set, the user's token pair; and asks for an access token by xAuth.
 */
public final class OAuthConsumer implements TicketSource {
    private final AuthConfig config;
    private final String consumerKey;
    private final String consumerSecret;
    /**
     * Null until setSessionInfo is called; while it is null, fetchTicket signs with the consumer
     * secret alone and adds no oauth_token.
     */
    private SessionInfo sessionInfo;

    public OAuthConsumer(AuthConfig config, String consumerKey, String consumerSecret) {
        this.config = config;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public final void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /** Signs the request and returns its Authorization header, or null if signing failed. */
    @Override
    public final String fetchTicket(AuthRequest authRequest) {
        OAuthParameters params = new OAuthParameters();
        // Request parameters go in first, and OAuthParameters replaces on duplicate names, so a
        // later pair with the same name, or an oauth_ name set below, wins.
        for (NameValuePair param : authRequest.getParams()) {
            params.put(param.getName(), param.getValue());
        }
        HmacSha1Signer signer = new HmacSha1Signer();
        signer.setConsumerSecret(consumerSecret);
        params.put("oauth_consumer_key", consumerKey);
        if (sessionInfo != null) {
            params.put("oauth_token", sessionInfo.getToken());
            signer.setTokenSecret(sessionInfo.getTokenSecret());
        }
        params.put("oauth_version", "1.0");
        params.put("oauth_signature_method", signer.getName());
        // Seconds since the epoch by integer division: 1234567 ms gives 1234.
        params.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        // A fresh random UUID on each call, so two signatures made in the same second still carry
        // different nonces.
        params.put("oauth_nonce", UUID.randomUUID().toString());
        try {
            return new HeaderFormatter().format(signer.sign(authRequest, params), authRequest, params);
        } catch (OAuthException e) {
            return null;
        }
    }

    /** Sends the xAuth access-token request; a status of 400 or above throws ApiException. */
    public final SessionInfo requestAccessToken(String loginId, String rsaCredential, String serviceType, String otp,
            String userAgent, String keyVersion, String autoLogin) throws ApiException {
        try {
            // Posts the eight x_auth and device fields; if sessionInfo is still null at this
            // point, the login itself is signed without a token. An IOException yields null rather
            // than an exception.
            return new SessionInfo(new AuthSession(config).request(HttpEndpoints.DEFAULT_METHOD, config.getAccessTokenUrl(),
                    new NameValuePair[] { new NameValuePair("x_auth_mode", "client_auth"),
                            new NameValuePair("x_auth_username", loginId), new NameValuePair("x_auth_password", rsaCredential),
                            new NameValuePair("TP", serviceType), new NameValuePair("otp", otp),
                            new NameValuePair("user_agent", userAgent), new NameValuePair("key_version", keyVersion),
                            new NameValuePair("auto_login", autoLogin) }, this));
        } catch (IOException e) {
            return null;
        }
    }
}
