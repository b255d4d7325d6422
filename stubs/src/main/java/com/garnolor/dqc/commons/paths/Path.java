// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.commons.paths;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A resource path: "protocol:path", or a plain path with no protocol.
 */
public class Path {
    private static final Pattern PROTOCOL = Pattern.compile("(\\w+):(.*)", Pattern.DOTALL);

    private final String protocol;
    private final String path;

    public Path(String value) {
        Matcher m = PROTOCOL.matcher(value);
        this.protocol = m.matches() ? m.group(1) : null;
        this.path = m.matches() ? m.group(2) : value;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return protocol == null ? path : protocol + ":" + path;
    }
}
