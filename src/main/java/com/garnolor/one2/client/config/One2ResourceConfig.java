/*
 * Holds the settings of one named resource: name, config service, storage path, and auth, MMM and
 * DPM sub-configurations. validate reports each missing required part through the reporter and
 * keeps going, so one call reports every problem it finds. equals and hashCode cover all fields
 * except storagePath, so two configs that differ only in storage path are equal.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.error.IRuntimeErrorsReporter;
import com.garnolor.dqc.commons.error.RuntimeErrorSeverity;
import com.garnolor.dqc.commons.util.StringUtil;
import com.garnolor.dqc.resources.impl.ResourceConfigBase;
import com.garnolor.dqc.resources.namedResources.INamedResourceConfig;

import java.util.Objects;

public class One2ResourceConfig extends ResourceConfigBase implements INamedResourceConfig {
    private String name;
    private String configService;
    private String storagePath;
    private AuthConfig auth;
    private MMMConfig mmm;
    private DPMConfig dpm;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfigService(String configService) {
        this.configService = configService;
    }

    public String getConfigService() {
        return configService;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public AuthConfig getAuth() {
        return auth;
    }

    public void setAuth(AuthConfig auth) {
        this.auth = auth;
    }

    public MMMConfig getMmm() {
        return mmm;
    }

    public void setMmm(MMMConfig config) {
        this.mmm = config;
    }

    public DPMConfig getDpm() {
        return dpm;
    }

    public void setDpm(DPMConfig dpm) {
        this.dpm = dpm;
    }

    @Override
    public boolean validate(IRuntimeErrorsReporter errorReporter) {
        boolean ok = true;
        // A missing name is reported but does not stop the checks that follow.
        if (StringUtil.trimToNull(name) == null) {
            errorReporter.reportError(RuntimeErrorSeverity.ERROR, null, null, "runtime.error.one.noName", new Object[0], (String) null);
            ok = false;
        }

        // Only name, mmm and auth are checked here; configService, storagePath and dpm are not
        // validated.
        if (getMmm() == null) {
            errorReporter.reportError(RuntimeErrorSeverity.ERROR, null, null, "runtime.error.one.noMmm", new Object[0], (String) null);
            ok = false;
        } else {
            // &= does not short-circuit on booleans, so the sub-config is always validated and
            // reports its own errors, while a false from an earlier check is kept.
            ok &= getMmm().validate(errorReporter);
        }

        if (getAuth() == null) {
            errorReporter.reportError(RuntimeErrorSeverity.ERROR, null, null, "runtime.error.one.mmm.noAuth", new Object[0], (String) null);
            ok = false;
        } else {
            ok &= getAuth().validate(errorReporter);
        }

        return ok;
    }

    @Override
    public int hashCode() {
        // Same five fields as equals, storagePath excluded; the differing order does not matter
        // for consistency.
        return Objects.hash(this.name, this.configService, this.auth, this.dpm, this.mmm);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        One2ResourceConfig resourceConfig = (One2ResourceConfig)o;
        return Objects.equals(this.name, resourceConfig.name)
                && Objects.equals(this.configService, resourceConfig.configService)
                && Objects.equals(this.mmm, resourceConfig.mmm)
                && Objects.equals(this.dpm, resourceConfig.dpm)
                && Objects.equals(this.auth, resourceConfig.auth);

    }
}
