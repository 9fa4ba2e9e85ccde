/*
 * Mutable holder that a TicketSource signs in place through the OAuthRequest methods. AuthSession
 * then reads back its URL, params and headers to send it. Method and params are fixed at
 * construction; only the URL and headers change during signing.
 */
package com.sollara.infra.auth.http;

import java.util.LinkedHashMap;
import java.util.Map;

import oauth.core.http.OAuthRequest;

/**
 * One auth request before it is sent: its method, URL, parameters and the headers a signer adds.
 */
public final class AuthRequest implements OAuthRequest {
    private final String method;
    /**
     * Not final, because setQueryString replaces it with the signed URL.
     */
    private String url;
    private final NameValuePair[] params;
    /**
     * Insertion order is kept, so headers are sent in the order the signer set them; setting a
     * name again replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public AuthRequest(String method, String url, NameValuePair[] params) {
        this.method = method;
        this.url = url;
        // A null params array becomes an empty one, so encoding needs no null check and yields an
        // empty form.
        this.params = params == null ? new NameValuePair[0] : params;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getHttpMethod() {
        return method;
    }

    @Override
    public final void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /** A query-string signer hands back the whole URL with the signature appended. */
    @Override
    public final void setQueryString(String signedUrl) {
        this.url = signedUrl;
    }

    public final NameValuePair[] getParams() {
        return params;
    }

    public final Map<String, String> getHeaders() {
        // The map itself is returned, so a caller's change alters what is sent.
        return headers;
    }
}
