// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.commons.util.reflect;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /**
     * The first value that is not null, or null.
     */
    @SafeVarargs
    public static <T> T nvl(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
