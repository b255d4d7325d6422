// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client;

import com.garnolor.one.client.impl.VersionSelectorImpl;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class MdNodeRequest {
    private final HttpUrl.Builder url;
    private final Connection connection;

    MdNodeRequest(Connection connection, String entity, String id) {
        this.connection = connection;
        this.url = connection.url("nodes", entity, id);
    }

    public void setVersionSelector(VersionSelectorImpl versionSelector) {
        url.setQueryParameter("version", versionSelector.getName());
    }

    public MdNodeRequest setProvidedProperties() {
        return this;
    }

    public MdNodeRequest addAllEmbeddedProperties() {
        url.setQueryParameter("properties", "embedded");
        return this;
    }

    /**
     * The node, or null when the server has none with this id.
     */
    public MdNode get() throws OneClientException {
        String body = connection.call(new Request.Builder().url(url.build()).build(), true);
        return body == null ? null : new MdNode(Connection.parse(body));
    }
}
