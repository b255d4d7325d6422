// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client;

import com.garnolor.lib.http.authenticator.RequestAuthenticator;

import java.net.URL;

import okhttp3.OkHttpClient;

public interface ConnectionFactory {
    Connection getConnection(URL apiUrl, RequestAuthenticator authenticator, OkHttpClient client);
}
