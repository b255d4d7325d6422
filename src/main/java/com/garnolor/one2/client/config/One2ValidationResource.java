/*
 * Validation-time resource that checks liveness once, by fetching the MMD root over the registry
 * connection, and returns the cached answer afterwards. Any exception during that check counts as
 * not alive.
 */
package com.garnolor.one2.client.config;

public class One2ValidationResource extends One2Resource {

    private Boolean isAlive = null;

    public One2ValidationResource(One2ResourceConfig cfg) {
        super(cfg);
    }

    public One2ValidationResource(One2Resource resource) {
        super(resource.getConfiguration());
    }

    @Override
    public synchronized boolean isAlive() {
        if (isAlive == null) {
            try {
                isAlive = getConnection().getMmdRoot() != null;
            } catch (Exception e) {
                isAlive = false;
            }
        }
        return isAlive;
    }
}
