// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.model.environment.contribution;

public interface IContributedSupport {
    Class<? extends IContributedSupport> getType();

    <T> T adaptTo(Class<T> type);
}
