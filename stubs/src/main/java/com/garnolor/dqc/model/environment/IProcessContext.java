// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.model.environment;

import com.garnolor.dqc.commons.shareddata.IDisposableHandler;

public interface IProcessContext {
    void addDisposableHandler(IDisposableHandler handler);
}
