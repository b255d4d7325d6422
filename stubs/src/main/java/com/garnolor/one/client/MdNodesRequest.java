// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class MdNodesRequest {
    private final Connection connection;
    private final MdNodesSelector selector;

    MdNodesRequest(Connection connection, MdNodesSelector selector) {
        this.connection = connection;
        this.selector = selector;
    }

    public List<MdNode> get() throws OneClientException {
        HttpUrl.Builder url = connection.url("nodes", selector.entity);
        if (selector.versionSelector != null) {
            url.addQueryParameter("version", selector.versionSelector.getName());
        }
        selector.filters.forEach(f -> url.addQueryParameter("filter", f));
        List<MdNode> nodes = new ArrayList<>();
        connection.callJson(new Request.Builder().url(url.build()).build()).forEach(n -> nodes.add(new MdNode(n)));
        return nodes;
    }
}
