package com.garnolor.one2.client.components;

import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.resources.IResource;
import com.garnolor.dqc.resources.local.FileResource;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.OneClientException;
import com.garnolor.one.client.components.FileLocationResponse;
import com.garnolor.one.client.impl.IdWithHcnImpl;
import com.garnolor.one2.client.config.One2Resource;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Download files from a remote project.
 */
public class ComponentService {

    private final One2Resource one2Resource;
    private final Connection connection;

    public ComponentService(One2Resource one2Resource) {
        this.one2Resource = one2Resource;
        this.connection = one2Resource.getConnection();
    }

    public boolean canHandle(Path path) {
        final Path storage = one2Resource.getStoragePath();
        if (storage == null) {
            return false;
        }
        // For example components/42/report.csv splits into three segments and is accepted, with
        // the first segment matched ignoring case; a leading slash adds an empty first segment, so
        // /components/42/report.csv has four segments and is rejected.
        String[] segments = path.getPath().split("/");
        if (segments.length != 3) {
            return false;
        }
        return segments[0].equalsIgnoreCase("components");

    }

    public IResource createResource(Path path) {
        final Path storage = one2Resource.getStoragePath();
        java.nio.file.Path storageFolder = Paths.get(storage.getPath());
        if (!storageFolder.toFile().exists() || !storageFolder.toFile().isDirectory()) {
            try {
                // createDirectory creates only the last folder, so the storage folder's parent
                // must already exist; an I/O failure surfaces as a RuntimeException.
                Files.createDirectory(storageFolder);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // The whole relative path, including the components prefix, sits under storage, so a file
        // that already exists locally acts as a cache and is never downloaded again.
        java.nio.file.Path filePath = Paths.get(storage.getPath()).resolve(path.getPath());
        if (!filePath.toFile().exists()) {
            try {
                List<FileLocationResponse> responses = connection.createComponentRequest().download(
                        new IdWithHcnImpl(componentId(path)),
                        Collections.singletonList(fileName(path))
                );
                // Any other number of download locations downloads nothing, which leaves the file
                // absent so the final existence check returns null.
                if (responses.size() == 1) {
                    try {
                        downloadFile(responses.get(0).getUrl(), filePath);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            } catch (OneClientException ignored) {
                // A server-side failure yields null instead of an exception.
                return null;
            }
        }
        if (!filePath.toFile().exists() || !filePath.toFile().isFile()) {
            return null;
        } else {
            return new FileResource(path, filePath.toFile());
        }
    }


    private String componentId(Path path) {
        String[] segments = path.getPath().split("/");
        return segments[1];
    }

    private String fileName(Path path) {
        String[] segments = path.getPath().split("/");
        return segments[2];
    }

    /**
     * A non-success status or a missing body writes nothing and raises no error; parent folders
     * such as components/<id> are created only just before the write.
     */
    private void downloadFile(URL url, java.nio.file.Path path) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                try (ResponseBody body = response.body()) {
                    if (body != null) {
                        Files.createDirectories(path.getParent());
                        Files.write(path, body.bytes());
                    }
                }
            }
        }
    }
}
