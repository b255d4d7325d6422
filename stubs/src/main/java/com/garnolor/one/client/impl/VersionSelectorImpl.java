// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client.impl;

/**
 * Which version of the metadata is read.
 */
public class VersionSelectorImpl {
    private final String name;

    private VersionSelectorImpl(String name) {
        this.name = name;
    }

    public static VersionSelectorImpl published() {
        return new VersionSelectorImpl("published");
    }

    public String getName() {
        return name;
    }
}
