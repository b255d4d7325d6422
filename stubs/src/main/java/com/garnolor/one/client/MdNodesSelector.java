// Stand-in for the platform's client library (not to be had here): real HTTP calls, only what the plug-in uses.
package com.garnolor.one.client;

import com.garnolor.one.client.impl.VersionSelectorImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Which nodes of one entity to list: all filters must match.
 */
public class MdNodesSelector {
    String entity;
    VersionSelectorImpl versionSelector;
    final List<String> filters = new ArrayList<>();

    public MdNodesSelector setMmdNode(String entity) {
        this.entity = entity;
        return this;
    }

    public MdNodesSelector setVersionSelector(VersionSelectorImpl versionSelector) {
        this.versionSelector = versionSelector;
        return this;
    }

    public MdNodesSelector addFilter(String filter) {
        filters.add(filter);
        return this;
    }
}
