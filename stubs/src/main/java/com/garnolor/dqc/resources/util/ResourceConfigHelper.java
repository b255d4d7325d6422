// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources.util;

import com.garnolor.dqc.resources.IResourceConfig;

public final class ResourceConfigHelper {
    private ResourceConfigHelper() {
    }

    /**
     * The config as the asked type when it is one, else null.
     */
    public static <T> T adaptTo(IResourceConfig config, Class<T> type) {
        return type.isInstance(config) ? type.cast(config) : null;
    }
}
