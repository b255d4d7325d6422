/*
 * Wraps one resource configuration and gets connections and plain query requests from the shared
 * One2ClientRegistry by passing that configuration. Equality and hash come only from the
 * configuration, so instances built from equal configs are interchangeable as map keys. isAlive
 * instead opens its own short-lived connection through a private factory.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.model.environment.IProcessContext;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.transport.StringReqResp;

import java.util.Objects;

public class One2Resource implements IOne2Resource {
    private final One2ClientRegistry clientRegistry = One2ClientRegistry.getInstance();
    private final One2ClientFactory factory = new One2ClientFactory();
    private final One2ResourceConfig cfg;
    private final Path storagePath;

    public One2Resource(One2ResourceConfig cfg) {
        this.cfg = cfg;
        // The storage path stays null when the configuration has none.
        this.storagePath = cfg.getStoragePath() == null ? null : new Path(cfg.getStoragePath());
    }

    @Override
    public String getName() {
        return this.cfg.getName();
    }

    @Override
    public One2ResourceConfig getConfiguration() {
        return this.cfg;
    }

    public Path getStoragePath() {
        return this.storagePath;
    }

    /**
     * Each call opens a new connection with 5000 for all three timeouts, pings it and releases
     * it. It returns false when no connection can be made. Probes on one instance run one at a time.
     */
    public synchronized boolean isAlive() {
        // dispose runs in finally, so the probe connection is released even when ping throws,
        // though that exception still leaves isAlive.
        return factory.createConnection(5000, 5000, 5000, cfg).map(con -> {
            try {
                return con.getConnection().ping();
            } finally {
                con.dispose();
            }
        }).orElse(false);
    }

    public Connection getConnection() {
        return clientRegistry.getConnection(cfg);
    }

    @Override
    public String sendQuery(String query) {
        // A missing request from the registry and any failure while sending both come back as
        // null, the same as a null reply.
        StringReqResp request = clientRegistry.getSimpleRequest(cfg);
        if (request == null) {
            return null;
        }

        try {
            return request.send(query);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Built from the config alone, matching equals.
        return Objects.hash(this.cfg);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        One2Resource that = (One2Resource) o;
        return this.cfg.equals(that.cfg);
    }

    @Override
    public void markForDispose(IProcessContext ctx) {
        // Disposal is delegated to the registry, identified by this resource's configuration.
        clientRegistry.markForDispose(cfg, ctx);
    }

}
