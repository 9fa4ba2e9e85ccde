package com.sollara.infra.auth.http;

/**
 * Marks a configuration that the auth HTTP layer reads its settings from.
 */
public interface ConfigObserver {
}
