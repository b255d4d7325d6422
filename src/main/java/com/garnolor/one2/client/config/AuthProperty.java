/*
 * Immutable name and value of one extra authentication property, both set once by the constructor
 * and only read afterwards.
 */
package com.garnolor.one2.client.config;

/**
 * A named property of an authentication configuration.
 */
public class AuthProperty {

    private final String name;
    private final String value;

    public AuthProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
