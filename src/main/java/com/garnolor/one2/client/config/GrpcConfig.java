/*
 * Mutable host, port and TLS settings of a gRPC endpoint, compared by value: equals and hashCode
 * use all three fields, so two instances with the same host, port and flag are equal and hash
 * alike.
 */
package com.garnolor.one2.client.config;

import java.util.Objects;

/**
 * Configuration of a gRPC endpoint.
 */
public class GrpcConfig {

    private String host;
    private int port;
    private boolean tls;

    /**
     * Leaves host null, port 0 and TLS off; the converted configs in the convertor test use this
     * default when the API gives no gRPC part.
     */
    public GrpcConfig() {
    }

    public GrpcConfig(String host, int port, boolean tls) {
        this.host = host;
        this.port = port;
        this.tls = tls;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isTls() {
        return tls;
    }

    public void setTls(boolean tls) {
        this.tls = tls;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GrpcConfig grpcConfig = (GrpcConfig) o;
        return port == grpcConfig.port &&
                tls == grpcConfig.tls &&
                Objects.equals(host, grpcConfig.host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port, tls);
    }
}
