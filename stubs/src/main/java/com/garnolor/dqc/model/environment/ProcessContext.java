// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.model.environment;

import com.garnolor.dqc.commons.shareddata.IDisposableHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The context of one process run: its handlers are disposed when it ends.
 */
public class ProcessContext implements IProcessContext {
    private final List<IDisposableHandler> handlers = new ArrayList<>();

    @Override
    public synchronized void addDisposableHandler(IDisposableHandler handler) {
        handlers.add(handler);
    }

    public synchronized void end() throws Exception {
        for (IDisposableHandler handler : handlers) {
            handler.dispose();
        }
        handlers.clear();
    }
}
