// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources;

import com.garnolor.dqc.commons.error.IRuntimeErrorsReporter;

public interface IResourceConfig {
    boolean validate(IRuntimeErrorsReporter errorReporter);
}
