// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.model.environment;

public interface IModelValidateContext {
    <T> T getAttribute(Class<T> type, String name);

    <T> void setAttribute(Class<T> type, String name, T value);
}
