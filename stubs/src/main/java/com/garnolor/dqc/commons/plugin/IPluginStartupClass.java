// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.commons.plugin;

public interface IPluginStartupClass {
    void pluginStart(PluginConfiguration pluginConfiguration);
}
