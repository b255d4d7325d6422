/*
 * Serves resources for "metadata" paths backed by one One2Resource. getResource hands paths the
 * ComponentService accepts to it and wraps every other path in a read-only One2ObjectResource.
 * That resource takes its size, timestamp and existence from lookup metadata loaded lazily, at
 * most once per instance. The nested Type is the registration entry: it accepts One2ResourceConfig
 * and metadata paths and builds one provider per config.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.commons.type.DataTypeEnum;
import com.garnolor.dqc.model.elements.data.LookupMeta;
import com.garnolor.dqc.resources.IManagedResourceProvider;
import com.garnolor.dqc.resources.IResource;
import com.garnolor.dqc.resources.IResourceConfig;
import com.garnolor.dqc.resources.IResourceProviderType;
import com.garnolor.dqc.resources.ResourcePathException;
import com.garnolor.dqc.resources.impl.ResourceBase;
import com.garnolor.dqc.resources.impl.ResourceProviderTypeBase;
import com.garnolor.dqc.resources.util.ResourceConfigHelper;
import com.garnolor.dqc.resources.validation.IResourceDescriptor;
import com.garnolor.dqc.resources.validation.IResourceValidationContext;
import com.garnolor.one2.client.components.ComponentService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class One2ResourceProvider implements IManagedResourceProvider {
    private final One2Resource one2Resource;
    private final ComponentService componentService;

    public One2ResourceProvider(One2ResourceConfig cfg) {
        // The component service is given the same One2Resource, so both kinds of resource use one
        // configuration.
        one2Resource = new One2Resource(cfg);
        componentService = new ComponentService(one2Resource);
    }

    public IResourceProviderType getType() {
        return Type.INSTANCE;
    }

    public IResource getResource(Path path) throws ResourcePathException {
        // Component paths are checked first; everything else is treated as a lookup object.
        if (componentService.canHandle(path)) {
            return componentService.createResource(path);
        }
        return new One2ObjectResource(path);
    }

    @Override
    public void validate(Path path, IResourceDescriptor descriptor, IResourceValidationContext rvc) {
    }


    public static class Type extends ResourceProviderTypeBase<One2ResourceConfig> {
        /**
         * Single instance returned by getType.
         */
        private static final Type INSTANCE = new Type();

        @Override
        public boolean understands(IResourceConfig resourceConfig) {
            return resourceConfig instanceof One2ResourceConfig;
        }

        @Override
        public boolean understands(Path path) {
            // Only the protocol is checked; the rest of the path is not inspected here.
            return "metadata".equals(path.getProtocol());
        }

        @Override
        protected One2ResourceConfig getResourceConfig(IResourceConfig resourceConfig) {
            return ResourceConfigHelper.adaptTo(resourceConfig, One2ResourceConfig.class);
        }

        @Override
        protected IManagedResourceProvider createRealProvider(One2ResourceConfig pathConfig) {
            return new One2ResourceProvider(pathConfig);
        }
    }

    /**
     * Sentinel for a lookup that could not be loaded; exists compares by identity, so a found
     * lookup with size 0 and no path is still a different object and counts as existing.
     */
    private static final One2LookupMeta INVALID_META = new One2LookupMeta(DataTypeEnum.ANY,
            new LookupMeta.LookupColumnMeta[0], null, 0, 0L);

    private class One2ObjectResource extends ResourceBase {
        /**
         * Written before loaded under the lock; the volatile write of loaded makes it visible to
         * threads that skip the lock.
         */
        private One2LookupMeta meta;
        private volatile boolean loaded;

        protected One2ObjectResource(Path path) {
            super(path);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T adaptTo(Class<T> adapterClass) {
            // Matches LookupMeta and every supertype, Object included, so adaptTo(Object.class)
            // also returns the loaded metadata.
            if (adapterClass.isAssignableFrom(LookupMeta.class)) {
                return adapterClass.cast(ensureLookupMeta());
            } else {
                return super.adaptTo(adapterClass);
            }
        }

        /**
         * Double-checked locking loads at most once per resource; a failed load is cached as
         * INVALID_META, so a lookup created later is not seen by this instance.
         */
        private One2LookupMeta ensureLookupMeta() {
            if (!loaded) {
                synchronized (this) {
                    if (!loaded) {
                        // The path string is used as the identifier, which the loader treats as a
                        // UUID or a name.
                        One2LookupMeta loadedMeta = One2LookupMetaLoader.loadMeta(one2Resource.getConnection(),
                                getPath().getPath());
                        if (loadedMeta == null) {
                            meta = INVALID_META;
                        } else {
                            meta = loadedMeta;
                        }
                        // Set only after meta is assigned, so a reader that sees true also sees
                        // the metadata.
                        loaded = true;
                    }
                }
            }
            return meta;
        }

        @Override
        public String getAbsolutePath() {
            return getPath().getPath();
        }

        @Override
        public String getCanonicalPath() throws IOException {
            return getAbsolutePath();
        }

        @Override
        public long length() throws IOException {
            // Reports the lookup's size from metadata rather than a byte count, and 0 when the
            // lookup is missing or has no size.
            return ensureLookupMeta().getSize();
        }

        @Override
        public long getSize() throws IOException {
            return ensureLookupMeta().getSize();
        }

        @Override
        public long lastModified() throws IOException {
            // Uses the created value, 0 when missing or unset.
            return ensureLookupMeta().getCreated();
        }

        @Override
        public boolean isFile() throws IOException {
            // A lookup that exists is a file; it is never a directory.
            return exists();
        }

        @Override
        public boolean isDirectory() throws IOException {
            return false;
        }

        @Override
        public boolean exists() throws IOException {
            return ensureLookupMeta() != INVALID_META;
        }

        @Override
        public boolean mkdirs() throws IOException {
            // The resource is read-only and flat: no creation, deletion, parent, children or
            // listing.
            return false;
        }

        @Override
        public boolean delete() throws IOException {
            return false;
        }

        @Override
        public IResource getParentResource() {
            return null;
        }

        @Override
        public IResource getChildResource(String name) {
            return null;
        }

        @Override
        public IResource[] listResources() throws IOException {
            return null;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // Each call gives a new empty stream, and the output stream below drops every byte
            // written.
            return new ByteArrayInputStream(new byte[0]);
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                }
            };
        }

    }

}
