/*
 * Read-only view of connection settings; the interface declares only getters, so how the values
 * are produced is left to implementations.
 */
package com.sollara.infra.auth.http;

import java.util.Map;

/**
 * Connection settings of the auth HTTP layer: timeouts in milliseconds, retries and the headers
 * sent with every request.
 */
public interface SettingsSource {
    int getConnectTimeout();

    int getReadTimeout();

    int getRetryCount();

    int getMaxRetries();

    Map<String, String> getHeaders();
}
