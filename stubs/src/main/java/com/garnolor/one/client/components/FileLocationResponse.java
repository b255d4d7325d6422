// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client.components;

import java.net.URL;

/**
 * Where a component file can be downloaded from.
 */
public class FileLocationResponse {
    private final URL url;

    public FileLocationResponse(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
