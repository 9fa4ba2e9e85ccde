/*
 * Runs one HTTP round trip per call. It wraps the call in an AuthRequest and lets the TicketSource
 * sign it. It then opens an HttpURLConnection with the config's timeouts and headers, writes the
 * form for non-GET methods and buffers the full reply into an AuthResponse. Signing comes first,
 * so the URL and headers actually sent are the signer's. A successful response goes back to the
 * caller, who must release it; an error response is passed to the thrown ApiException.
 */
package com.sollara.infra.auth.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import com.sollara.infra.auth.config.AuthConfig;
import com.sollara.infra.auth.oauth.NullTicketSource;
import com.sollara.infra.auth.oauth.TicketSource;
import com.sollara.infra.error.ApiException;

/**
 * Sends auth requests over HTTP with the config's timeouts and headers. A GET carries its
 * parameters in the query string, a POST as a form. A status of 400 or above throws ApiException.
 */
public final class AuthSession {
    private final AuthConfig config;

    public AuthSession(AuthConfig config) {
        this.config = config;
    }

    public final AuthResponse request(String method, String url, NameValuePair[] params) throws ApiException, IOException {
        // Without a signer argument, the shared NullTicketSource is used.
        return request(method, url, params, NullTicketSource.getInstance());
    }

    /** The signer adds its Authorization header to the request; a null ticket sends it unsigned. */
    public final AuthResponse request(String method, String url, NameValuePair[] params, TicketSource signer) throws ApiException, IOException {
        AuthRequest authRequest = new AuthRequest(method, url, params);
        // Must run before the URL and headers are read below, since a signer may replace the URL
        // through setQueryString or add headers.
        signer.fetchTicket(authRequest);

        String form = encode(authRequest.getParams());
        String target = authRequest.getUrl();
        if ("GET".equals(method) && form.length() > 0) {
            // Example: a target of /token?grant=x with params a=1 and b=2 becomes
            // /token?grant=x&a=1&b=2; a target with no '?' is joined with '?'.
            target += (target.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        // Config headers go first and request headers second; setRequestProperty replaces a header
        // of the same name, so the signer's value wins.
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : authRequest.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Every method other than GET, not only POST, sends the params as a form body.
        if (!"GET".equals(method)) {
            connection.setDoOutput(true);
            // Set after both header loops, so this Content-Type replaces any given by the config
            // or the signer.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }

        int status = connection.getResponseCode();
        // An error status reads the error stream, which can be null; the body is then empty.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            // Reading stops at the end of the stream, when read returns -1; the 4096-byte buffer
            // caps each chunk, not the body size.
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        AuthResponse response = new AuthResponse(status, body.toByteArray(), connection);
        // The response is built first, so the error status and body are passed to ApiException.
        if (status >= 400) {
            throw new ApiException(response);
        }
        return response;
    }

    public final void close() {
    }

    private static String encode(NameValuePair[] params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns a space into '+', so name q with value "a b" becomes q=a+b; a null
            // value is sent as an empty string.
            sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
