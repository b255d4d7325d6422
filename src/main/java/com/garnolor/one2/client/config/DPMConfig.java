/*
 * Plain bean holding a public key and a gRPC settings object, with value equality over both
 * fields.
 */
package com.garnolor.one2.client.config;

import java.util.Objects;

/**
 * Configuration of DPM module.
 */
public class DPMConfig {

    private String publicKey;
    private GrpcConfig grpc;

    public DPMConfig() {
    }

    public DPMConfig(String publicKey, GrpcConfig grpc) {
        this.publicKey = publicKey;
        this.grpc = grpc;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public GrpcConfig getGrpc() {
        return grpc;
    }

    public void setGrpc(GrpcConfig grpc) {
        this.grpc = grpc;
    }

    /**
     * The grpc field is compared with GrpcConfig's own equals, so two configs match only if their
     * gRPC settings compare equal by that class's rules; either field may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DPMConfig dpmConfig = (DPMConfig) o;
        return Objects.equals(publicKey, dpmConfig.publicKey) &&
                Objects.equals(grpc, dpmConfig.grpc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(publicKey, grpc);
    }
}
