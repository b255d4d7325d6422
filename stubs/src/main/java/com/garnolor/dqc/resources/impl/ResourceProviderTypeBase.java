// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources.impl;

import com.garnolor.dqc.resources.IManagedResourceProvider;
import com.garnolor.dqc.resources.IResourceConfig;
import com.garnolor.dqc.resources.IResourceProviderType;

public abstract class ResourceProviderTypeBase<C extends IResourceConfig> implements IResourceProviderType {

    @Override
    public IManagedResourceProvider createProvider(IResourceConfig resourceConfig) {
        return createRealProvider(getResourceConfig(resourceConfig));
    }

    protected abstract C getResourceConfig(IResourceConfig resourceConfig);

    protected abstract IManagedResourceProvider createRealProvider(C pathConfig);
}
