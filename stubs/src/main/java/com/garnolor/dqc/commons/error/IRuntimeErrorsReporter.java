// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.commons.error;

public interface IRuntimeErrorsReporter {
    void reportError(RuntimeErrorSeverity severity, Object element, Object property, String key, Object[] args, String detail);
}
