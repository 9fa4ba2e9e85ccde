/*
 * Result of one AuthSession.request, holding the fully read body bytes and the still-open
 * connection. Every string getter decodes the same bytes again on each call. The caller owns the
 * connection and ends it with release.
 */
package com.sollara.infra.auth.http;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * A received auth response: its status and the whole body, read as UTF-8.
 */
public final class AuthResponse {
    private final int statusCode;
    /**
     * The whole body is buffered, so it can be read any number of times, even after release.
     */
    private final byte[] body;
    private final HttpURLConnection connection;

    AuthResponse(int statusCode, byte[] body, HttpURLConnection connection) {
        this.statusCode = statusCode;
        this.body = body;
        this.connection = connection;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getBody() {
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this platform-charset fallback only satisfies
            // the checked exception.
            return new String(body);
        }
    }

    public final String getResponseBody() {
        return getBody();
    }

    /** The form-encoded token answer, as the session parser reads it. */
    public final String getUserData() {
        return getBody();
    }

    public final String asString() {
        return getBody();
    }

    public final InputStreamReader asReader() throws UnsupportedEncodingException {
        // Each call builds a new reader over the buffered bytes, starting from the beginning.
        return new InputStreamReader(new ByteArrayInputStream(body), "UTF-8");
    }

    public final void release() {
        // Closes the underlying connection; the buffered body stays readable afterwards.
        connection.disconnect();
    }
}
