/*
 * Immutable name and value pair: both fields are final and set only by the constructor, and either
 * may be null.
 */
package com.sollara.infra.auth.http;

/**
 * One request parameter.
 */
public final class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}
