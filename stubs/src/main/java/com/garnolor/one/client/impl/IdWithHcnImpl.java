// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client.impl;

/**
 * The id of a platform object.
 */
public class IdWithHcnImpl {
    private final String id;

    public IdWithHcnImpl(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
