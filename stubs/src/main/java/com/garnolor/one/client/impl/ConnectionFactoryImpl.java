// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client.impl;

import com.garnolor.lib.http.authenticator.RequestAuthenticator;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.ConnectionFactory;

import java.net.URL;

import okhttp3.OkHttpClient;

public class ConnectionFactoryImpl implements ConnectionFactory {
    private static final ConnectionFactoryImpl SHARED = new ConnectionFactoryImpl();

    /**
     * The one shared factory, or a new one of the caller's own.
     */
    public static ConnectionFactoryImpl getInstance(boolean shared) {
        return shared ? SHARED : new ConnectionFactoryImpl();
    }

    @Override
    public Connection getConnection(URL apiUrl, RequestAuthenticator authenticator, OkHttpClient client) {
        return new Connection(apiUrl, authenticator, client);
    }
}
