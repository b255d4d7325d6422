// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client;

public class OneClientException extends Exception {
    public OneClientException(String message) {
        super(message);
    }

    public OneClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
