/*
 * Process-wide cache of server access keyed by One2ResourceConfig, relying on that class's equals
 * and hashCode. getConnection reuses a cached connection unless it is missing or disposed, in
 * which case it builds a new one with fixed timeouts, and getSimpleRequest caches request helpers
 * the same way. markForDispose hands the cached connection to a process context, and once the
 * context disposes it, the next getConnection replaces it. remove and removeAll only drop cache
 * entries.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.model.environment.IProcessContext;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.transport.StringReqResp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds One2 connections and creates them lazily.
 */
public class One2ClientRegistry {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * registry.
     */
    private static One2ClientRegistry instance;
    private final Map<One2ResourceConfig, DisposableOne2Connection> connectionMap = Collections.synchronizedMap(new HashMap<>());
    private final Map<One2ResourceConfig, StringReqResp> simpleRequestMap = Collections.synchronizedMap(new HashMap<>());
    private final One2ClientFactory factory = new One2ClientFactory();

    public static synchronized One2ClientRegistry getInstance() {
        if (instance == null) {
            instance = new One2ClientRegistry();
        }
        return instance;
    }

    public synchronized Connection getConnection(One2ResourceConfig cfg) {
        DisposableOne2Connection connection = this.connectionMap.get(cfg);
        if (connection == null || connection.isClosed()) {
            connection = createConnection(cfg);
            this.connectionMap.put(cfg, connection);
        }
        return connection.getConnection();
    }

    public synchronized StringReqResp getSimpleRequest(One2ResourceConfig cfg) {
        // If createRequest returns null, computeIfAbsent stores nothing, so the caller gets null
        // and the next call tries again.
        return simpleRequestMap.computeIfAbsent(cfg, factory::createRequest);
    }

    public synchronized void markForDispose(One2ResourceConfig cfg, IProcessContext ctx) {
        // Does nothing when no connection has been cached for the config yet or no context is
        // given, so it only has an effect after getConnection.
        if (this.connectionMap.containsKey(cfg) && ctx != null) {
            ctx.addDisposableHandler(this.connectionMap.get(cfg));
        }
    }

    private DisposableOne2Connection createConnection(One2ResourceConfig cfg) {
        // Connect timeout 20000 with read and write timeouts 0; an empty result becomes a
        // RuntimeException that names the API URL, which may be null.
        return factory.createConnection(20000, 0, 0, cfg)
                .orElseThrow(() -> new RuntimeException(String.format("Cannot create connection to server %s.", factory.getApiUrl(cfg))));
    }

    protected Map<One2ResourceConfig, DisposableOne2Connection> getConnectionMap() {
        return connectionMap;
    }

    protected Map<One2ResourceConfig, StringReqResp> getSimpleRequestMap() {
        return simpleRequestMap;
    }

    /**
     * Dropped connections are not disposed, so their clients stay open unless a process context
     * disposes of them.
     */
    public void removeAll() {
        this.connectionMap.clear();
        this.simpleRequestMap.clear();
    }

    public void remove(One2ResourceConfig cfg) {
        this.connectionMap.remove(cfg);
        this.simpleRequestMap.remove(cfg);
    }
}
