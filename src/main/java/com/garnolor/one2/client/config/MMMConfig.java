/*
 * Holds the MMM module's addresses and gRPC settings. apiUrl is the one field validate requires,
 * and it is the base URL that One2ClientFactory uses both to open connections and to build simple
 * requests.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.error.IRuntimeErrorsReporter;
import com.garnolor.dqc.commons.error.RuntimeErrorSeverity;
import com.garnolor.dqc.commons.util.StringUtil;

import java.util.Objects;

/**
 * Configuration of MMM module.
 */
public class MMMConfig {

    private String url;
    private String apiUrl;
    private GrpcConfig grpc;

    public MMMConfig() {
    }

    public MMMConfig(String url, String apiUrl, GrpcConfig grpc) {
        this.url = url;
        this.apiUrl = apiUrl;
        this.grpc = grpc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public GrpcConfig getGrpc() {
        return grpc;
    }

    public void setGrpc(GrpcConfig grpc) {
        this.grpc = grpc;
    }

    /**
     * A null, empty or whitespace-only apiUrl reports one error and returns false; url and grpc
     * are not checked, so a config that has only apiUrl passes.
     */
    public boolean validate(IRuntimeErrorsReporter errorReporter) {
        boolean ok = true;
        if (StringUtil.trimToNull(getApiUrl()) == null) {
            errorReporter.reportError(RuntimeErrorSeverity.ERROR, null, null,
                    "runtime.error.one.mmm.noApiUrl", new Object[0], (String) null);
            ok = false;
        }
        return ok;
    }

    /**
     * hashCode and equals use the same three fields, which keeps configs usable as keys in
     * One2ClientRegistry's maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(apiUrl, url, grpc);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MMMConfig mmmConfig = (MMMConfig) o;
        return Objects.equals(apiUrl, mmmConfig.apiUrl) &&
                Objects.equals(url, mmmConfig.url) &&
                Objects.equals(grpc, mmmConfig.grpc);
    }
}
