/*
 * Carries the HTTP status code from an AuthResponse as both the exception message and errorCode.
 * For status 400 only, it also keeps the response body as detail.
 */
package com.sollara.infra.error;

import com.sollara.infra.auth.http.AuthResponse;

/**
 * API will be threw ApiException When Error occurred from internal methods
 */
@SuppressWarnings("serial")
public final class ApiException extends Exception {
    private int errorCode = -1;

    private String detail = "";

    public ApiException(AuthResponse response) {
        super(response.getStatusCode() + "");
        errorCode = response.getStatusCode();

        if (errorCode == 400) {
            try {
                // A failure while reading the body is ignored, so detail stays empty.
                detail = response.getResponseBody();
            } catch (Exception e) {
            }
        }
    }

    public final String getDetail() {
        return detail;
    }

}
