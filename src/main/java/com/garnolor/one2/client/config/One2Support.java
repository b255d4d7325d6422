/*
 * Keeps two registries keyed by name, one of live resources and one of their configurations,
 * filled through register and registerResourceConfig. getOneResources returns the live map itself,
 * so callers see later registrations and can modify it. For validation it copies the current
 * resource map into One2ValidationResource instances built from each resource's configuration.
 * Both maps are plain HashMaps with no synchronization.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.model.environment.contribution.IContributedSupport;
import com.garnolor.dqc.resources.namedResources.INamedResourceConfig;

import java.util.HashMap;
import java.util.Map;

public class One2Support extends One2SupportBase {
    private final Map<String, IOne2Resource> map = new HashMap<>();
    private final Map<String, INamedResourceConfig> cfgMap = new HashMap<>();

    @Override
    public Class<? extends IContributedSupport> getType() {
        return IOne2Support.class;
    }

    @Override
    public <T> T adaptTo(Class<T> aClass) {
        // Returns this for any type the runtime class can be assigned to, and null otherwise.
        if (aClass.isAssignableFrom(this.getClass())) {
            return aClass.cast(this);
        }
        return null;
    }

    @Override
    public IOne2Resource getOneResource(String name) {
        return map.get(name);
    }

    public void register(String name, IOne2Resource resource) {
        // Registering a name again replaces the earlier resource.
        map.put(name, resource);
    }

    @Override
    public Map<String, IOne2Resource> getOneResources() {
        return map;
    }

    @Override
    protected One2ValidationResourceRegistryBase createValidationResourceRegistry() {
        return new One2ValidationResourceRegistry(map);
    }

    public void registerResourceConfig(One2ResourceConfig cfg) {
        // Keyed by the config's name, so a second config with the same name replaces the first.
        this.cfgMap.put(cfg.getName(), cfg);
    }

    @Override
    public INamedResourceConfig getResourceConfigByName(String name) {
        return this.cfgMap.get(name);
    }

    @Override
    public INamedResourceConfig[] getResourceConfigs() {
        // Order follows the HashMap and is unspecified.
        return this.cfgMap.values().toArray(new INamedResourceConfig[this.cfgMap.size()]);
    }

    private class One2ValidationResourceRegistry extends One2ValidationResourceRegistryBase {
        private final Map<String, One2ValidationResource> resourceRegistry = new HashMap<>();

        public One2ValidationResourceRegistry(Map<String, IOne2Resource> resources) {
            for (Map.Entry<String, IOne2Resource> entry : resources.entrySet()) {
                // Every registered resource must be a One2Resource or the cast throws; resources
                // registered after this copy is made are not included.
                resourceRegistry.put(entry.getKey(),
                        new One2ValidationResource((One2Resource)entry.getValue()));
            }
        }

        @Override
        protected One2ValidationResource getResource(String resourceName) {
            return resourceRegistry.get(resourceName);
        }
    }
}
