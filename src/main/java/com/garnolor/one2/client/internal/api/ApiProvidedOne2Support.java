/*
 * Exposes an IOne2SupportApi through the One2SupportBase contract, turning each IOne2ResourceApi
 * it returns into core config with one shared One2ResourceConvertor. Every lookup asks the API
 * again, so nothing is cached except in the validation registry. Name lookups return null when the
 * API has no match. Listing methods convert every element the API returns. The validation registry
 * copies the API's resources into its own map when it is created, so later changes in the API do
 * not reach it.
 */
package com.garnolor.one2.client.internal.api;

import com.garnolor.dqc.api.model.environment.IOne2ResourceApi;
import com.garnolor.dqc.api.model.environment.IOne2SupportApi;
import com.garnolor.dqc.model.environment.contribution.IContributedSupport;
import com.garnolor.dqc.resources.namedResources.INamedResourceConfig;
import com.garnolor.one2.client.config.IOne2Resource;
import com.garnolor.one2.client.config.IOne2Support;
import com.garnolor.one2.client.config.One2Resource;
import com.garnolor.one2.client.config.One2SupportBase;
import com.garnolor.one2.client.config.One2ValidationResource;

import java.util.HashMap;
import java.util.Map;

public class ApiProvidedOne2Support extends One2SupportBase {
    private final One2ResourceConvertor convertor = new One2ResourceConvertor();
    private final IOne2SupportApi one2SupportApi;

    public ApiProvidedOne2Support(IOne2SupportApi one2SupportApi) {
        this.one2SupportApi = one2SupportApi;
    }

    public Class<? extends IContributedSupport> getType() {
        return IOne2Support.class;
    }

    @Override
    public IOne2Resource getOneResource(String name) {
        IOne2ResourceApi resourceApi = one2SupportApi.getOne2ResourceByName(name);
        if (resourceApi != null) {
            return new One2Resource(convertor.convertToCore(resourceApi));
        } else {
            return null;
        }
    }

    @Override
    public Map<String, IOne2Resource> getOneResources() {
        IOne2ResourceApi[] resourceApis = one2SupportApi.getOne2Resources();
        // Keys come from getName(), so two resources with the same name leave only the later one
        // in the map.
        Map<String, IOne2Resource> resources = new HashMap<>(resourceApis.length);
        for(IOne2ResourceApi api: resourceApis) {
            resources.put(api.getName(), new One2Resource(convertor.convertToCore(api)));
        }

        return resources;
    }

    /**
     * Returns this when the requested type is the runtime class or one of its supertypes, such as
     * IOne2Support; the unchecked cast is backed by that isAssignableFrom check. Any other type
     * yields null.
     */
    public <T> T adaptTo(Class<T> type) {
        if (type.isAssignableFrom(this.getClass())) {
            return (T) this;
        }

        return null;
    }

    public INamedResourceConfig getResourceConfigByName(String name) {
        IOne2ResourceApi resourceApi = one2SupportApi.getOne2ResourceByName(name);
        if (resourceApi != null) {
            // Unlike getOneResource, the converted config is returned bare rather than wrapped in
            // a One2Resource.
            return convertor.convertToCore(resourceApi);
        } else {
            return null;
        }
    }

    public INamedResourceConfig[] getResourceConfigs() {
        IOne2ResourceApi[] resourceApis = one2SupportApi.getOne2Resources();
        // Unlike the map from getOneResources, this array keeps the API's order and any duplicate
        // names.
        INamedResourceConfig[] out = new INamedResourceConfig[resourceApis.length];
        for(int i = 0; i < resourceApis.length; i++) {
            out[i] = convertor.convertToCore(resourceApis[i]);
        }

        return out;
    }

    @Override
    protected One2ValidationResourceRegistryBase createValidationResourceRegistry() {
        return new ApiProvidedOne2ValidationResourceRegistry(one2SupportApi.getOne2Resources());
    }

    /**
     * Non-static inner class so it can reuse the outer convertor instance.
     */
    private class ApiProvidedOne2ValidationResourceRegistry extends One2ValidationResourceRegistryBase {
        private final Map<String, One2ValidationResource> resourceRegistry = new HashMap<>();

        public ApiProvidedOne2ValidationResourceRegistry(IOne2ResourceApi[] resources) {
            super();
            for(IOne2ResourceApi api : resources) {
                resourceRegistry.put(api.getName(), new One2ValidationResource(convertor.convertToCore(api)));
            }
        }
        @Override
        protected One2ValidationResource getResource(String name) {
            // Unknown names give null.
            return resourceRegistry.get(name);
        }
    }
}
