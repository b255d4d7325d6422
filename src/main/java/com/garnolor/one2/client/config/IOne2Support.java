/*
 * Named-resource support that looks server resources up by name, lists all of them in a map, and
 * resolves one within a validation context.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.model.environment.contribution.INamedResourceSupport;
import com.garnolor.dqc.model.validation.IValidationContext;

import java.util.Map;

public interface IOne2Support extends INamedResourceSupport {
    IOne2Resource getOneResource(String resourceName);

    Map<String, IOne2Resource> getOneResources();

    IOne2Resource getValidationResource(IValidationContext validationContext, String name);
}
