/*
 * Pairs a server connection with the OkHttp client behind it, so that the client's threads and
 * pooled sockets can be released when a process disposes of its handlers; afterwards isClosed
 * reports true and One2ClientRegistry builds a replacement.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.shareddata.IDisposableHandler;
import com.garnolor.one.client.Connection;

import okhttp3.OkHttpClient;

public class DisposableOne2Connection implements IDisposableHandler {
    private Connection conn;
    private OkHttpClient httpClient;
    private boolean closed = false;

    public DisposableOne2Connection(Connection conn, OkHttpClient httpClient) {
        this.conn = conn;
        this.httpClient = httpClient;
    }

    /**
     * Shutting down the dispatcher's executor stops new asynchronous calls, and evictAll closes
     * idle pooled connections; the wrapped Connection itself is not touched.
     */
    public void dispose() {
        this.httpClient.dispatcher().executorService().shutdown();
        this.httpClient.connectionPool().evictAll();
        this.closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public Connection getConnection() {
        return conn;
    }
}
