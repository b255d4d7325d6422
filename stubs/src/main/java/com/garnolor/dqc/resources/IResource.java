// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources;

import com.garnolor.dqc.commons.paths.Path;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IResource {
    Path getPath();

    <T> T adaptTo(Class<T> adapterClass);

    String getAbsolutePath();

    String getCanonicalPath() throws IOException;

    long length() throws IOException;

    long getSize() throws IOException;

    long lastModified() throws IOException;

    boolean isFile() throws IOException;

    boolean isDirectory() throws IOException;

    boolean exists() throws IOException;

    boolean mkdirs() throws IOException;

    boolean delete() throws IOException;

    IResource getParentResource();

    IResource getChildResource(String name);

    IResource[] listResources() throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;
}
