// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.api.model.environment;

public interface IOne2ResourceApi {
    String getName();

    String getConfigService();

    String getStoragePath();

    IOne2AuthApi getAuth();

    IOne2MmmApi getMmm();

    IOne2DpmApi getDpm();
}
