// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources.impl;

import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.resources.IResource;
import com.garnolor.dqc.resources.IResourceConfig;
import com.garnolor.dqc.resources.IResourceProviderType;
import com.garnolor.dqc.resources.ResourcePathException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the resource provider types that plug-ins register and resolves paths through them.
 */
public final class ResourceProviderFactory {
    private static final Map<Class<? extends IResourceProviderType>, IResourceProviderType> TYPES = new ConcurrentHashMap<>();

    private ResourceProviderFactory() {
    }

    public static void helpRegisterResourceProvider(Class<? extends IResourceProviderType> typeClass) {
        TYPES.computeIfAbsent(typeClass, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot instantiate " + c.getName(), e);
            }
        });
    }

    /**
     * Resolves the path through the registered type that understands both the path and the config.
     */
    public static IResource getResource(Path path, IResourceConfig config) throws ResourcePathException {
        for (IResourceProviderType type : TYPES.values()) {
            if (type.understands(path) && type.understands(config)) {
                return type.createProvider(config).getResource(path);
            }
        }
        throw new ResourcePathException("No registered resource provider for " + path);
    }
}
