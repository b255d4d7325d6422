// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources.impl;

import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.resources.IResource;

public abstract class ResourceBase implements IResource {
    private final Path path;

    protected ResourceBase(Path path) {
        this.path = path;
    }

    @Override
    public Path getPath() {
        return path;
    }

    /**
     * This resource when it is of the asked type, else null.
     */
    @Override
    public <T> T adaptTo(Class<T> adapterClass) {
        return adapterClass.isInstance(this) ? adapterClass.cast(this) : null;
    }
}
