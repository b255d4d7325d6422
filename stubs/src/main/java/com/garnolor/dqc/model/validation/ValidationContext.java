// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.model.validation;

import com.garnolor.dqc.model.environment.IModelValidateContext;

import java.util.HashMap;
import java.util.Map;

/**
 * One validation run, holding the model validate context whose attributes live as long as the run.
 */
public class ValidationContext implements IValidationContext {
    private final IModelValidateContext validateContext = new IModelValidateContext() {
        private final Map<String, Object> attributes = new HashMap<>();

        @Override
        public <T> T getAttribute(Class<T> type, String name) {
            return type.cast(attributes.get(name));
        }

        @Override
        public <T> void setAttribute(Class<T> type, String name, T value) {
            attributes.put(name, type.cast(value));
        }
    };

    @Override
    public IModelValidateContext getValidateContext() {
        return validateContext;
    }
}
