// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnolor.lib.http.authenticator.RequestAuthenticator;
import com.garnolor.one.client.components.ComponentRequest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A connection to the platform's API URL; every request is signed by the authenticator.
 */
public class Connection {
    public static final ObjectMapper JSON = new ObjectMapper();

    private final HttpUrl apiUrl;
    private final RequestAuthenticator authenticator;
    private final OkHttpClient client;

    public Connection(URL apiUrl, RequestAuthenticator authenticator, OkHttpClient client) {
        this.apiUrl = HttpUrl.get(apiUrl.toString());
        this.authenticator = authenticator;
        this.client = client;
    }

    public boolean ping() {
        try {
            call(new Request.Builder().url(url("ping").build()).build(), false);
            return true;
        } catch (OneClientException e) {
            return false;
        }
    }

    /**
     * The names of the entities of the model.
     */
    public List<String> getMmdRoot() throws OneClientException {
        List<String> entities = new ArrayList<>();
        callJson(new Request.Builder().url(url("mmd").build()).build()).forEach(n -> entities.add(n.asText()));
        return entities;
    }

    public ComponentRequest createComponentRequest() {
        return new ComponentRequest(this);
    }

    public MdNodesSelector createSelector() {
        return new MdNodesSelector();
    }

    public MdNodesRequest createMdNodesRequest(MdNodesSelector selector) {
        return new MdNodesRequest(this, selector);
    }

    public MdNodeRequest createMdNodeRequest(String entity, String id) {
        return new MdNodeRequest(this, entity, id);
    }

    /**
     * The API URL with the path segments added.
     */
    public HttpUrl.Builder url(String... segments) {
        HttpUrl.Builder builder = apiUrl.newBuilder();
        for (String segment : segments) {
            builder.addPathSegment(segment);
        }
        return builder;
    }

    /**
     * Sends the signed request and gives the body of a successful answer; a 404 gives null when
     * absentIsNull is set, and every other failure an exception.
     */
    public String call(Request request, boolean absentIsNull) throws OneClientException {
        try (Response response = client.newCall(authenticator.authenticate(request)).execute()) {
            if (absentIsNull && response.code() == 404) {
                return null;
            }
            if (!response.isSuccessful()) {
                throw new OneClientException("The server answered " + response.code() + " to " + request.url());
            }
            return response.body().string();
        } catch (IOException | UncheckedIOException e) {
            throw new OneClientException("The request to " + request.url() + " failed: " + e.getMessage(), e);
        }
    }

    public JsonNode callJson(Request request) throws OneClientException {
        return parse(call(request, false));
    }

    static JsonNode parse(String body) throws OneClientException {
        try {
            return JSON.readTree(body);
        } catch (IOException e) {
            throw new OneClientException("The server's answer is not JSON.", e);
        }
    }
}
