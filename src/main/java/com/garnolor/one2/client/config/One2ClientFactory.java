/*
 * Builds authenticated HTTP access to the server from a One2ResourceConfig. The base URL is the
 * MMM section's apiUrl, and the auth section chooses between bearer tokens from a Keycloak token
 * provider and basic user credentials. createConnection returns a long-lived connection paired
 * with its own OkHttp client so that the caller can later dispose of it, while createRequest
 * builds a string request/response helper on a client with short fixed timeouts. A malformed API
 * URL or a client-provider failure becomes an empty Optional or null, but errors in the auth
 * settings are thrown.
 */
package com.garnolor.one2.client.config;

import com.garnolor.lib.http.OkHttpClientConfig;
import com.garnolor.lib.http.OkHttpClientProvider;
import com.garnolor.lib.http.OkHttpClientProviderException;
import com.garnolor.lib.http.OkHttpClientProviderImpl;
import com.garnolor.lib.http.authenticator.BasicAuthenticator;
import com.garnolor.lib.http.authenticator.BearerAuthenticator;
import com.garnolor.lib.http.authenticator.RequestAuthenticator;
import com.garnolor.one.client.ConnectionFactory;
import com.garnolor.one.client.auth.KeycloakTokenProvider;
import com.garnolor.one.client.comm.StringReqRespFactory;
import com.garnolor.one.client.impl.ConnectionFactoryImpl;
import com.garnolor.one.client.transport.StringReqResp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Optional;

import okhttp3.OkHttpClient;

import org.apache.commons.lang.StringUtils;

/**
 * Factory for connections and simple requests to One server.
 */
public class One2ClientFactory {

    // realm for MMM Garnolor ONE
    private static final String REALM = "ataccamaone";
    private final OkHttpClientProvider clientProvider = new OkHttpClientProviderImpl();
    private final ConnectionFactory factory = ConnectionFactoryImpl.getInstance(false);

    /**
     * The same client is handed to the connection and kept in the wrapper, so that dispose later
     * shuts down exactly the client the connection uses; the authenticator is built here, so bad
     * auth settings throw instead of yielding empty.
     */
    public Optional<DisposableOne2Connection> createConnection(int connectTimeout, int readTimeout, int writeTimeout, One2ResourceConfig cfg) {
        try {
            OkHttpClientConfig config = clientConfig(connectTimeout, readTimeout, writeTimeout);
            OkHttpClient client = clientProvider.provide(config);
            return Optional.of(new DisposableOne2Connection(factory.getConnection(new URL(getApiUrl(cfg)), authenticator(cfg.getAuth()), client), client));
        } catch (MalformedURLException | OkHttpClientProviderException e) {
            return Optional.empty();
        }
    }

    /**
     * Null when the config has no MMM section or that section has no apiUrl.
     */
    protected String getApiUrl(One2ResourceConfig cfg) {
        return Optional.ofNullable(cfg.getMmm()).map(MMMConfig::getApiUrl).orElse(null);
    }

    /**
     * The caller's timeouts are not used here; the helper always runs on getClient's fixed-timeout
     * client.
     */
    public StringReqResp createRequest(One2ResourceConfig cfg) {
        try {
            return StringReqRespFactory.create(new URL(getApiUrl(cfg)), authenticator(cfg.getAuth()), getClient());
        } catch (MalformedURLException | OkHttpClientProviderException e) {
            return null;
        }
    }

    /**
     * TLS is enabled with trustAll off, so server certificates are not blindly accepted; the three
     * timeouts are passed through unchanged.
     */
    private OkHttpClientConfig clientConfig(int connectTimeout, int readTimeout, int writeTimeout) {
        return OkHttpClientConfig.builder()
                .properties(OkHttpClientConfig.Properties.builder()
                        .connectTimeout(connectTimeout)
                        .readTimeout(readTimeout)
                        .writeTimeout(writeTimeout)
                        .build())
                .tlsConfig(OkHttpClientConfig.TlsConfig.builder()
                        .on(true)
                        .trustAll(false)
                        .build())
                .build();
    }

    /**
     * The type is matched ignoring case here, so "openid connect" selects bearer tokens, and every
     * other type, null included, falls back to Basic. Basic credentials are read through a
     * supplier at request time, so later changes to the AuthConfig's user or password are picked
     * up.
     */
    private RequestAuthenticator authenticator(AuthConfig authConfig) {
        if (AuthConfig.OPEN_ID_CONNECT.equalsIgnoreCase(authConfig.getType())) {
            return new BearerAuthenticator(getTokenProvider(authConfig)::getToken);

        } else {
            return new BasicAuthenticator(() -> credentials(authConfig));
        }
    }

    /**
     * Requires a token endpoint and a client id, and the realm defaults to REALM. When an access
     * token is stored, the provider starts from that token, its refresh token and both
     * expirations; otherwise it is given a credentials supplier to log in with user and password.
     * A malformed endpoint is rethrown as a RuntimeException.
     */
    private KeycloakTokenProvider getTokenProvider(AuthConfig authConfig) {
        try {
            if (authConfig == null || authConfig.getProperty(AuthConfig.PROP_OPEN_ID_ENDPOINT) == null) {
                throw new IllegalArgumentException("Invalid authentication configuration.");
            }
            URL endpoint = new URL(authConfig.getProperty(AuthConfig.PROP_OPEN_ID_ENDPOINT));
            String clientID = authConfig.getProperty(AuthConfig.PROP_OPEN_ID_CLIENT_ID);
            String realm = authConfig.getProperty(AuthConfig.PROP_OPEN_ID_REALM, REALM);
            if (clientID == null) {
                throw new IllegalArgumentException("Authentication clientId is missing.");
            }
            if (authConfig.getProperty(AuthConfig.PROP_OPEN_ID_TOKEN) != null) {
                String token = authConfig.getProperty(AuthConfig.PROP_OPEN_ID_TOKEN);
                String refreshToken = authConfig.getProperty(AuthConfig.PROP_OPEN_ID_REFRESH_TOKEN);
                long tokenExpiration = parseExpiration(authConfig.getProperty(AuthConfig.PROP_OPEN_ID_TOKEN_EXPIRATION));
                long refreshTokenExpiration = parseExpiration(authConfig.getProperty(AuthConfig.PROP_OPEN_ID_REFRESH_TOKEN_EXPIRATION));
                return new KeycloakTokenProvider(getClient(), endpoint, clientID, realm, token, refreshToken, tokenExpiration, refreshTokenExpiration);
            }
            return new KeycloakTokenProvider(getClient(), endpoint, clientID, realm, () -> credentials(authConfig));
        } catch (MalformedURLException | OkHttpClientProviderException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A missing or blank value gives 0; otherwise the string is parsed exactly as given, so "3600"
     * yields 3600 but " 3600 " throws NumberFormatException, which is not caught here.
     */
    private static long parseExpiration(String expiration) {
        if (StringUtils.trimToNull(expiration) == null) {
            return 0L;
        }
        return Long.parseLong(expiration);
    }

    /**
     * Throws rather than returning empty credentials when no auth section exists.
     */
    private BasicAuthenticator.Credentials credentials(AuthConfig authConfig) {
        if (authConfig != null) {
            return BasicAuthenticator.Credentials.of(authConfig.getUser(), authConfig.getPassword());
        }
        throw new IllegalArgumentException("Authentication configuration is missing.");
    }

    /**
     * Fixed timeouts of 3000, 5000 and 5000 apply to simple requests and token calls, and a
     * provide call is made on each use.
     */
    private OkHttpClient getClient() throws OkHttpClientProviderException {
        return clientProvider.provide(clientConfig(3000, 5000, 5000));
    }


}
