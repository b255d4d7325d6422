// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client.transport;

import com.garnolor.one.client.Connection;
import com.garnolor.one.client.OneClientException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends a text query to the API and gives the server's answer as text.
 */
public class StringReqResp {
    private final Connection connection;

    public StringReqResp(Connection connection) {
        this.connection = connection;
    }

    public String send(String query) throws OneClientException {
        RequestBody body = RequestBody.create(query, MediaType.get("text/plain; charset=utf-8"));
        return connection.call(new Request.Builder().url(connection.url("query").build()).post(body).build(), false);
    }
}
