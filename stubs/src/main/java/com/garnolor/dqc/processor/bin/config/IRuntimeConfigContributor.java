// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.processor.bin.config;

import com.garnolor.dqc.commons.error.IRuntimeErrorsReporter;
import com.garnolor.dqc.model.environment.contribution.IContributedSupport;

public interface IRuntimeConfigContributor {
    IContributedSupport createSupport();

    boolean validate(IRuntimeErrorsReporter errorReporter);
}
