// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client.auth;

import com.fasterxml.jackson.databind.JsonNode;
import com.garnolor.lib.http.authenticator.BasicAuthenticator.Credentials;
import com.garnolor.one.client.Connection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OpenID Connect access tokens from the token endpoint of a realm under the given server URL: with
 * user credentials (password grant), or starting from a given token, renewed with the refresh token
 * once its lifetime (seconds, 0 = not known) has passed. A failed token request throws
 * UncheckedIOException.
 */
public class KeycloakTokenProvider {
    private final OkHttpClient client;
    private final HttpUrl tokenUrl;
    private final String clientId;
    private final Supplier<Credentials> credentials;
    private String token;
    private String refreshToken;
    private long tokenExpiresAt;
    private long refreshExpiresAt;

    public KeycloakTokenProvider(OkHttpClient client, URL endpoint, String clientId, String realm,
                                 Supplier<Credentials> credentials) {
        this(client, endpoint, clientId, realm, credentials, null, null, 0L, 0L);
    }

    public KeycloakTokenProvider(OkHttpClient client, URL endpoint, String clientId, String realm, String token,
                                 String refreshToken, long tokenExpiration, long refreshTokenExpiration) {
        this(client, endpoint, clientId, realm, null, token, refreshToken, tokenExpiration, refreshTokenExpiration);
    }

    private KeycloakTokenProvider(OkHttpClient client, URL endpoint, String clientId, String realm,
                                  Supplier<Credentials> credentials, String token, String refreshToken,
                                  long tokenExpiration, long refreshTokenExpiration) {
        this.client = client;
        this.tokenUrl = HttpUrl.get(endpoint.toString()).newBuilder()
                .addPathSegment("realms").addPathSegment(realm)
                .addPathSegments("protocol/openid-connect/token").build();
        this.clientId = clientId;
        this.credentials = credentials;
        long now = System.currentTimeMillis();
        this.token = token;
        this.refreshToken = refreshToken;
        this.tokenExpiresAt = expiresAt(now, tokenExpiration);
        this.refreshExpiresAt = expiresAt(now, refreshTokenExpiration);
    }

    public synchronized String getToken() {
        long now = System.currentTimeMillis();
        if (token != null && (tokenExpiresAt == 0 || now < tokenExpiresAt)) {
            return token;
        }
        FormBody.Builder form = new FormBody.Builder().add("client_id", clientId);
        if (token != null && refreshToken != null && (refreshExpiresAt == 0 || now < refreshExpiresAt)) {
            form.add("grant_type", "refresh_token").add("refresh_token", refreshToken);
        } else if (credentials != null) {
            Credentials c = credentials.get();
            form.add("grant_type", "password").add("username", c.getUser()).add("password", c.getPassword());
        } else {
            throw new UncheckedIOException(new IOException("The access token has expired and cannot be renewed."));
        }
        try (Response response = client.newCall(new Request.Builder().url(tokenUrl).post(form.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("The token endpoint answered " + response.code());
            }
            JsonNode answer = Connection.JSON.readTree(response.body().string());
            token = answer.path("access_token").asText();
            refreshToken = answer.path("refresh_token").asText(null);
            tokenExpiresAt = expiresAt(now, answer.path("expires_in").asLong());
            refreshExpiresAt = expiresAt(now, answer.path("refresh_expires_in").asLong());
            return token;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static long expiresAt(long now, long lifetimeSeconds) {
        return lifetimeSeconds > 0 ? now + lifetimeSeconds * 1000 : 0L;
    }
}
