// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.resources.local;

import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.resources.IResource;
import com.garnolor.dqc.resources.impl.ResourceBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A resource path backed by a local file.
 */
public class FileResource extends ResourceBase {
    private final File file;

    public FileResource(Path path, File file) {
        super(path);
        this.file = file;
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    public String getCanonicalPath() throws IOException {
        return file.getCanonicalPath();
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public long lastModified() {
        return file.lastModified();
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean mkdirs() {
        return file.mkdirs();
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    @Override
    public IResource getParentResource() {
        File parent = file.getParentFile();
        return parent == null ? null : new FileResource(new Path(parent.getPath()), parent);
    }

    @Override
    public IResource getChildResource(String name) {
        File child = new File(file, name);
        return new FileResource(new Path(child.getPath()), child);
    }

    @Override
    public IResource[] listResources() {
        String[] names = file.list();
        if (names == null) {
            return null;
        }
        IResource[] children = new IResource[names.length];
        for (int i = 0; i < names.length; i++) {
            children[i] = getChildResource(names[i]);
        }
        return children;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(file);
    }
}
