/*
 * When the plugin starts, passes the provider Type class to ResourceProviderFactory for
 * registration; it does no other startup work.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.plugin.IPluginStartupClass;
import com.garnolor.dqc.commons.plugin.PluginConfiguration;
import com.garnolor.dqc.resources.impl.ResourceProviderFactory;

public class One2StartupClass implements IPluginStartupClass {
    @Override
    public void pluginStart(PluginConfiguration pluginConfiguration) {
        ResourceProviderFactory.helpRegisterResourceProvider(One2ResourceProvider.Type.class);
    }
}
