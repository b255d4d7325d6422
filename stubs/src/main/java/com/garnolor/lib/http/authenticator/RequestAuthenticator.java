// Stand-in for the platform's HTTP library (not to be had here), built on okhttp: only what the plug-in uses.
package com.garnolor.lib.http.authenticator;

import okhttp3.Request;

/**
 * Signs a request before it is sent.
 */
public interface RequestAuthenticator {
    Request authenticate(Request request);
}
