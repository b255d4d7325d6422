/*
 * Wraps an IOne2SupportApi in an ApiProvidedOne2Support. A null API gives null instead of a
 * wrapper, so absent support stays absent.
 */
package com.garnolor.one2.client.internal.api;

import com.garnolor.dqc.api.model.environment.IApiCoreConvertor;
import com.garnolor.dqc.api.model.environment.IOne2SupportApi;
import com.garnolor.one2.client.config.IOne2Support;

public class One2SupportConvertor implements IApiCoreConvertor<IOne2SupportApi, IOne2Support> {
    @Override
    public IOne2Support convertToCore(IOne2SupportApi apiObject) {
        if(apiObject == null) {
            return null;
        } else {
            return new ApiProvidedOne2Support(apiObject);
        }
    }

    public Class<IOne2Support> getCoreType() {
        return IOne2Support.class;
    }

    public Class<IOne2SupportApi> getApiType() {
        return IOne2SupportApi.class;
    }
}
