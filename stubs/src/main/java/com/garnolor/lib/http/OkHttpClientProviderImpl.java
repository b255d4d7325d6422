// Stand-in for the platform's HTTP library (not to be had here), built on okhttp: only what the plug-in uses.
package com.garnolor.lib.http;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * A new client for each call. TLS off allows plain HTTP only; trusting all certificates is not
 * supported by this stand-in and is refused.
 */
public class OkHttpClientProviderImpl implements OkHttpClientProvider {
    @Override
    public OkHttpClient provide(OkHttpClientConfig config) throws OkHttpClientProviderException {
        OkHttpClientConfig.TlsConfig tls = config.getTlsConfig();
        if (tls.isTrustAll()) {
            throw new OkHttpClientProviderException("Trusting all certificates is not supported.");
        }
        OkHttpClientConfig.Properties properties = config.getProperties();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(properties.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(properties.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(properties.getWriteTimeout(), TimeUnit.MILLISECONDS);
        if (!tls.isOn()) {
            builder.connectionSpecs(List.of(ConnectionSpec.CLEARTEXT));
        }
        return builder.build();
    }
}
