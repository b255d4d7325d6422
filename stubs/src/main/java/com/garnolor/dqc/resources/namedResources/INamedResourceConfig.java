// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources.namedResources;

import com.garnolor.dqc.resources.IResourceConfig;

public interface INamedResourceConfig extends IResourceConfig {
    String getName();
}
