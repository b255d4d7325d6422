// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.api.model.environment;

public interface IOne2SupportApi {
    IOne2ResourceApi getOne2ResourceByName(String name);

    IOne2ResourceApi[] getOne2Resources();
}
