/*
 * Holds the two HTTP method strings as constants; the private constructor keeps the class from
 * being instantiated.
 */
package com.sollara.infra.auth.http;

/**
 * The HTTP methods the auth requests are sent with.
 */
public final class HttpEndpoints {
    /** The public key is fetched with a GET. */
    public static final String PUBLIC_KEY = "GET";

    /** Token, ticket and logout requests post a form. */
    public static final String DEFAULT_METHOD = "POST";

    private HttpEndpoints() {
    }
}
