// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.api.model.environment;

import java.util.Map;

public interface IOne2AuthApi {
    String getType();

    String getUser();

    String getPassword();

    Map<String, String> getProperties();
}
