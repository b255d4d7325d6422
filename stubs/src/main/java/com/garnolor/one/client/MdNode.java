// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A metadata node: its id and its properties.
 */
public class MdNode {
    private final JsonNode json;

    MdNode(JsonNode json) {
        this.json = json;
    }

    /**
     * Never null: an absent property is a null one.
     */
    public MdProperty getProperty(String name) {
        return new MdProperty(json.path("properties").get(name));
    }
}
