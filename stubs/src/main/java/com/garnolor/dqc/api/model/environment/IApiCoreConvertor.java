// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.api.model.environment;

/**
 * Turns an object of the host's public API into the plug-in's own (core) object.
 */
public interface IApiCoreConvertor<A, C> {
    C convertToCore(A apiObject);
}
