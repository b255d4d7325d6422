/*
 * Runtime configuration contributor that holds the configured server resources. createSupport
 * builds a fresh One2Support and registers each config under its name, both as a One2Resource and
 * as a resource config, and validate checks every config.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.error.IRuntimeErrorsReporter;
import com.garnolor.dqc.commons.util.reflect.ObjectUtils;
import com.garnolor.dqc.model.environment.contribution.IContributedSupport;
import com.garnolor.dqc.processor.bin.config.IRuntimeConfigContributor;

public class One2Contributor implements IRuntimeConfigContributor {
    private static final One2ResourceConfig[] NO_CONFIGS = new One2ResourceConfig[0];
    /**
     * Never null, because the setter replaces a null array with the shared empty one.
     */
    private One2ResourceConfig[] configs = NO_CONFIGS;

    public One2Contributor() {
    }

    public One2ResourceConfig[] getOne2Connections() {
        return this.configs;
    }

    public void setOne2Connections(One2ResourceConfig[] configs) {
        this.configs = ObjectUtils.nvl(configs, NO_CONFIGS);
    }

    public IContributedSupport createSupport() {
        One2Support oneSupport = new One2Support();

        for (One2ResourceConfig cfg : this.configs) {
            oneSupport.register(cfg.getName(), new One2Resource(cfg));
            oneSupport.registerResourceConfig(cfg);
        }
        return oneSupport;
    }

    public boolean validate(IRuntimeErrorsReporter errorReporter) {
        boolean ok = true;
        for (One2ResourceConfig connectionConfig : configs) {
            // The non-short-circuit &= validates every config, so each one reports its errors even
            // after an earlier config has failed.
            ok &= connectionConfig.validate(errorReporter);
        }
        return ok;
    }

}
