// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources;

import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.resources.validation.IResourceDescriptor;
import com.garnolor.dqc.resources.validation.IResourceValidationContext;

public interface IManagedResourceProvider {
    IResourceProviderType getType();

    IResource getResource(Path path) throws ResourcePathException;

    void validate(Path path, IResourceDescriptor descriptor, IResourceValidationContext rvc);
}
