// Stand-in for the platform's HTTP library (not to be had here), built on okhttp: only what the plug-in uses.
package com.garnolor.lib.http;

public class OkHttpClientProviderException extends Exception {
    public OkHttpClientProviderException(String message) {
        super(message);
    }
}
