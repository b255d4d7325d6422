// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.api.model.environment;

import java.util.Arrays;
import java.util.Map;

/**
 * The plain values through which the host hands its One2 configuration to a plug-in.
 */
public final class One2ApiValues {
    private One2ApiValues() {
    }

    public record Support(IOne2ResourceApi... resources) implements IOne2SupportApi {
        @Override
        public IOne2ResourceApi getOne2ResourceByName(String name) {
            return Arrays.stream(resources).filter(r -> name.equals(r.getName())).findFirst().orElse(null);
        }

        @Override
        public IOne2ResourceApi[] getOne2Resources() {
            return resources.clone();
        }
    }

    public record Resource(String getName, String getConfigService, String getStoragePath, IOne2AuthApi getAuth,
                           IOne2MmmApi getMmm, IOne2DpmApi getDpm) implements IOne2ResourceApi {
    }

    public record Auth(String getType, String getUser, String getPassword, Map<String, String> getProperties)
            implements IOne2AuthApi {
    }

    public record Mmm(String getUrl, String getApiUrl, IOne2GrpcApi getGrpc) implements IOne2MmmApi {
    }

    public record Dpm(String getPublicKey, IOne2GrpcApi getGrpc) implements IOne2DpmApi {
    }

    public record Grpc(String getHost, int getPort, boolean getTls) implements IOne2GrpcApi {
    }
}
