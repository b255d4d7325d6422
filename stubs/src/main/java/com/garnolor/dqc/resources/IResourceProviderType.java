// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources;

import com.garnolor.dqc.commons.paths.Path;

public interface IResourceProviderType {
    boolean understands(IResourceConfig resourceConfig);

    boolean understands(Path path);

    IManagedResourceProvider createProvider(IResourceConfig resourceConfig);
}
