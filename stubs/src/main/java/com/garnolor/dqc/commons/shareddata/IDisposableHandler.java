// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.commons.shareddata;

public interface IDisposableHandler {
    void dispose() throws Exception;
}
