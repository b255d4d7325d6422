/*
 * Builds a new One2ResourceConfig from an IOne2ResourceApi by copying name, config service and
 * storage path, then converting the auth, mmm and dpm sections. A section is set only when the API
 * object has it, so absent sections keep whatever the config holds by default. Inside mmm and dpm,
 * a missing grpc part becomes an empty GrpcConfig instead of null.
 */
package com.garnolor.one2.client.internal.api;

import com.garnolor.dqc.api.model.environment.IApiCoreConvertor;
import com.garnolor.dqc.api.model.environment.IOne2AuthApi;
import com.garnolor.dqc.api.model.environment.IOne2DpmApi;
import com.garnolor.dqc.api.model.environment.IOne2GrpcApi;
import com.garnolor.dqc.api.model.environment.IOne2MmmApi;
import com.garnolor.dqc.api.model.environment.IOne2ResourceApi;
import com.garnolor.one2.client.config.AuthConfig;
import com.garnolor.one2.client.config.DPMConfig;
import com.garnolor.one2.client.config.GrpcConfig;
import com.garnolor.one2.client.config.MMMConfig;
import com.garnolor.one2.client.config.One2ResourceConfig;

public class One2ResourceConvertor implements IApiCoreConvertor<IOne2ResourceApi, One2ResourceConfig> {
    @Override
    public One2ResourceConfig convertToCore(IOne2ResourceApi apiObject) {
        One2ResourceConfig resourceConfig = new One2ResourceConfig();
        resourceConfig.setName(apiObject.getName());
        resourceConfig.setConfigService(apiObject.getConfigService());
        resourceConfig.setStoragePath(apiObject.getStoragePath());

        IOne2AuthApi auth = apiObject.getAuth();
        if (auth != null) {
            resourceConfig.setAuth(convert(auth));
        }

        IOne2MmmApi mmm = apiObject.getMmm();
        if (mmm != null) {
            // An mmm section without grpc still gets a GrpcConfig, built with the no-argument
            // constructor.
            resourceConfig.setMmm(new MMMConfig(mmm.getUrl(), mmm.getApiUrl(), convert(mmm.getGrpc())));
        }

        IOne2DpmApi dpm = apiObject.getDpm();
        if (dpm != null) {
            resourceConfig.setDpm(new DPMConfig(dpm.getPublicKey(), convert(dpm.getGrpc())));
        }
        return resourceConfig;
    }

    private GrpcConfig convert(IOne2GrpcApi grpc) {
        return grpc != null ? new GrpcConfig(grpc.getHost(), grpc.getPort(), grpc.getTls()) : new GrpcConfig();
    }

    private AuthConfig convert(IOne2AuthApi auth) {
        AuthConfig config = auth != null ? new AuthConfig(auth.getType(), auth.getUser(), auth.getPassword()) : new AuthConfig();
        if (auth != null) {
            // Each entry of getProperties() is handed to addProperty, so the auth config holds
            // every property the API supplied.
            auth.getProperties().forEach(config::addProperty);
        }
        return config;
    }

    /**
     * This method and getApiType report the two types this convertor maps between.
     */
    public Class<One2ResourceConfig> getCoreType() {
        return One2ResourceConfig.class;
    }

    public Class<IOne2ResourceApi> getApiType() {
        return IOne2ResourceApi.class;
    }
}
