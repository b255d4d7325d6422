// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.garnolor.one.client.impl.IdWithHcnImpl;

import java.util.Optional;

/**
 * A property value: plain JSON, a reference {"ref": {"type", "id"}} or an embedded node {"node": {...}}.
 */
public class MdProperty {
    private final JsonNode value;

    MdProperty(JsonNode value) {
        this.value = value == null ? NullNode.getInstance() : value;
    }

    public boolean isNull() {
        return value.isNull();
    }

    public Object getSimpleValue() {
        return Connection.JSON.convertValue(value, Object.class);
    }

    public IdWithHcnImpl getReference() {
        return new IdWithHcnImpl(value.path("ref").path("id").asText(null));
    }

    public Meta getMeta() {
        return new Meta(new ObjectType(value.path("ref").path("type").asText(null)));
    }

    public Optional<MdNode> getNode() {
        return Optional.ofNullable(value.get("node")).map(MdNode::new);
    }

    /**
     * What the model says of the property: the type of the object it refers to.
     */
    public record Meta(ObjectType objectType) {
    }

    public record ObjectType(String name) {
        public String getName() {
            return name;
        }
    }
}
