// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources.impl;

import com.garnolor.dqc.resources.IResourceConfig;

public abstract class ResourceConfigBase implements IResourceConfig {
}
