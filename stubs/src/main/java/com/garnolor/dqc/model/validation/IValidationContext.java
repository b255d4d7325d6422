// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.model.validation;

import com.garnolor.dqc.model.environment.IModelValidateContext;

public interface IValidationContext {
    IModelValidateContext getValidateContext();
}
