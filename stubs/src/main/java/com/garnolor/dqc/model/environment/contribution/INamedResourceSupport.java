// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.model.environment.contribution;

import com.garnolor.dqc.resources.namedResources.INamedResourceConfig;

public interface INamedResourceSupport extends IContributedSupport {
    INamedResourceConfig getResourceConfigByName(String name);

    INamedResourceConfig[] getResourceConfigs();
}
