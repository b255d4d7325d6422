// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client.comm;

import com.garnolor.lib.http.authenticator.RequestAuthenticator;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.transport.StringReqResp;

import java.net.URL;

import okhttp3.OkHttpClient;

public final class StringReqRespFactory {
    private StringReqRespFactory() {
    }

    public static StringReqResp create(URL apiUrl, RequestAuthenticator authenticator, OkHttpClient client) {
        return new StringReqResp(new Connection(apiUrl, authenticator, client));
    }
}
