/*
 * Caches one validation registry per model validate context under a fixed attribute name. The
 * subclass creates the registry on the first request in a context, and later server lookups in
 * that context reuse it.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.model.environment.IModelValidateContext;
import com.garnolor.dqc.model.validation.IValidationContext;

public abstract class One2SupportBase implements IOne2Support {
    protected static final String RESOURCES_VALIDATION_PROPERTY = "one2validationResourcesMap";



    @Override
    public IOne2Resource getValidationResource(IValidationContext ctx, String serverName) {
        IModelValidateContext modelCtx = ctx.getValidateContext();
        One2ValidationResourceRegistryBase attribute = modelCtx.getAttribute(One2ValidationResourceRegistryBase.class, RESOURCES_VALIDATION_PROPERTY);
        // Because the registry is reused within a context, its One2ValidationResource instances,
        // and any liveness each has cached, are shared for the whole validation.
        if (attribute == null) {
            attribute = createValidationResourceRegistry();
            modelCtx.setAttribute(One2ValidationResourceRegistryBase.class, RESOURCES_VALIDATION_PROPERTY, attribute);
        }
        return attribute.getResource(serverName);
    }

    protected abstract One2ValidationResourceRegistryBase createValidationResourceRegistry();


    protected abstract class One2ValidationResourceRegistryBase {
        protected abstract One2ValidationResource getResource(String resourceName);
    }

}
