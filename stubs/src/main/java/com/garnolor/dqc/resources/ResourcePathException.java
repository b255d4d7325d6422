// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources;

public class ResourcePathException extends Exception {
    public ResourcePathException(String message) {
        super(message);
    }
}
