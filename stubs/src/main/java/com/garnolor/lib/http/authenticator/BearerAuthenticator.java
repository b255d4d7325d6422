// Stand-in for the platform's HTTP library (not to be had here), built on okhttp: only what the plug-in uses.
package com.garnolor.lib.http.authenticator;

import java.util.function.Supplier;

import okhttp3.Request;

/**
 * Bearer token authentication; the token is read from the supplier at each request.
 */
public class BearerAuthenticator implements RequestAuthenticator {
    private final Supplier<String> token;

    public BearerAuthenticator(Supplier<String> token) {
        this.token = token;
    }

    @Override
    public Request authenticate(Request request) {
        return request.newBuilder().header("Authorization", "Bearer " + token.get()).build();
    }
}
