// Stand-in for the platform's HTTP library (not to be had here), built on okhttp: only what the plug-in uses.
package com.garnolor.lib.http;

import okhttp3.OkHttpClient;

public interface OkHttpClientProvider {
    OkHttpClient provide(OkHttpClientConfig config) throws OkHttpClientProviderException;
}
