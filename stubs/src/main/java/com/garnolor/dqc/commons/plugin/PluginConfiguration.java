// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.commons.plugin;

/**
 * What the host knows of a plug-in at its start; the plug-in reads nothing from it.
 */
public class PluginConfiguration {
}
