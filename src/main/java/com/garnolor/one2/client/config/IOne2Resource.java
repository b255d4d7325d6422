/*
 * Contract for a named server resource that exposes its configuration, liveness, a connection, raw
 * string queries and registration for disposal with a process context.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.model.environment.IProcessContext;
import com.garnolor.one.client.Connection;

public interface IOne2Resource {
    String getName();

    One2ResourceConfig getConfiguration();

    boolean isAlive();

    Connection getConnection();

    String sendQuery(String input);

    void markForDispose(IProcessContext ctx);
}
