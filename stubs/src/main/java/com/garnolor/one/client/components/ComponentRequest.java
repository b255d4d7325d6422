// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client.components;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.OneClientException;
import com.garnolor.one.client.impl.IdWithHcnImpl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ComponentRequest {
    private final Connection connection;

    public ComponentRequest(Connection connection) {
        this.connection = connection;
    }

    /**
     * Where each of the component's files that the server has can be downloaded from.
     */
    public List<FileLocationResponse> download(IdWithHcnImpl id, List<String> fileNames) throws OneClientException {
        try {
            RequestBody body = RequestBody.create(Connection.JSON.writeValueAsString(fileNames), MediaType.get("application/json"));
            Request request = new Request.Builder().url(connection.url("components", id.getId(), "download").build()).post(body).build();
            List<FileLocationResponse> locations = new ArrayList<>();
            for (JsonNode location : connection.callJson(request)) {
                locations.add(new FileLocationResponse(new URL(location.path("url").asText())));
            }
            return locations;
        } catch (JsonProcessingException | MalformedURLException e) {
            throw new OneClientException("Cannot read the component's file locations.", e);
        }
    }
}
