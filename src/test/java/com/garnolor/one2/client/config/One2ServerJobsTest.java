/*
 * Runs the plug-in's jobs end to end against a local PlatformServer that serves a data folder
 * written in setup: metadata lookups and component files resolved through the resource provider,
 * liveness and queries with basic and OpenID Connect authentication, connection sharing and
 * disposal, and liveness kept per validation. Setup writes the data, starts the server on a free
 * port and starts the plug-in once for all tests. Each config points its api URL at a server port
 * and keeps its downloads in a folder named after the config under one temporary storage
 * directory.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.commons.plugin.PluginConfiguration;
import com.garnolor.dqc.commons.type.DataTypeEnum;
import com.garnolor.dqc.model.elements.data.LookupMeta;
import com.garnolor.dqc.model.environment.ProcessContext;
import com.garnolor.dqc.model.validation.ValidationContext;
import com.garnolor.dqc.resources.IResource;
import com.garnolor.dqc.resources.impl.ResourceProviderFactory;
import com.garnolor.dqc.resources.local.FileResource;
import com.garnolor.one.client.Connection;
import com.garnolor.one.server.PlatformServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The jobs that talk to the platform, through the plug-in as the host joins it, against the server
 * stand-in on a data folder written here.
 */
class One2ServerJobsTest {
    /**
     * Id of the lookup node written in setup; the lookup test resolves the same node by this id
     * and by its name.
     */
    private static final String SEGMENTS_ID = "8b2e4f90-1c3d-4e5f-a6b7-c8d9e0f1a2b3";

    @TempDir
    static java.nio.file.Path data;
    @TempDir
    static java.nio.file.Path storage;
    private static PlatformServer server;

    @BeforeAll
    static void startServerAndPlugin() throws IOException {
        // The user file the server checks credentials against; the basic configs use this user,
        // with the right or a wrong password.
        write("users.properties", "analyst=secret\n");
        // The lookup's key points to this attribute, which is where the INTEGER key type in the
        // lookup test comes from.
        write("nodes/attribute/seg.json", "{\"id\":\"seg\",\"properties\":{\"dataType\":\"INTEGER\"}}");
        // The name holds an apostrophe and one backslash, escaped once for Java and once for JSON;
        // the lookup's size and created values become the resource's length and last-modified
        // time.
        write("nodes/lookupItem/" + SEGMENTS_ID + ".json", "{\"id\":\"" + SEGMENTS_ID + "\",\"properties\":{"
                + "\"name\":\"Tom's \\\\segments\",\"key\":{\"ref\":{\"type\":\"attribute\",\"id\":\"seg\"}},"
                + "\"lookup\":{\"node\":{\"properties\":{\"lookupPath\":\"lkp/seg.lkp\",\"size\":12,\"created\":1769904000000}}}}}");
        // A lookup with no key and no lookup part, which resolves with a STRING key type and no
        // lookup path.
        write("nodes/lookupItem/pending.json", "{\"id\":\"pending\",\"properties\":{\"name\":\"Pending\"}}");
        // The content is 14 characters long, the length the download test expects even after the
        // server's copy changes.
        write("components/c1/a.csv", "id;name\n1;Ada\n");
        // Port 0 lets the server take a free port, read back through getPort.
        server = new PlatformServer(0, data);
        new One2StartupClass().pluginStart(new PluginConfiguration());
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    private static void write(String file, String content) throws IOException {
        Files.createDirectories(data.resolve(file).getParent());
        Files.writeString(data.resolve(file), content);
    }

    /**
     * Storage goes to a folder named after the config, so configs with different names keep
     * separate downloads.
     */
    private static One2ResourceConfig config(String name, AuthConfig auth, int port) {
        One2ResourceConfig cfg = One2ContributorTest.config(name, "http://localhost:" + port + "/api", auth);
        cfg.setStoragePath(storage.resolve(name).toString());
        return cfg;
    }

    private static One2ResourceConfig basic(String name, String password) {
        return config(name, new AuthConfig(AuthConfig.BASIC, "analyst", password), server.getPort());
    }

    private static IResource resolve(String path, One2ResourceConfig cfg) throws Exception {
        return ResourceProviderFactory.getResource(new Path(path), cfg);
    }

    @Test
    void lookupsResolveByNameAndIdThroughTheRegisteredProvider() throws Exception {
        One2ResourceConfig cfg = basic("lookups", "secret");
        // Both the name path and the id path must give the same lookup data.
        for (String path : new String[]{"metadata:Tom's \\segments", "metadata:" + SEGMENTS_ID}) {
            IResource lookup = resolve(path, cfg);
            assertTrue(lookup.exists() && lookup.isFile(), path);
            assertEquals(12, lookup.length());
            assertEquals(1769904000000L, lookup.lastModified());
            LookupMeta meta = lookup.adaptTo(LookupMeta.class);
            assertEquals(DataTypeEnum.INTEGER, meta.getKeyType());
            assertEquals("lkp/seg.lkp", meta.getLookupPath());
        }
        LookupMeta pending = resolve("metadata:Pending", cfg).adaptTo(LookupMeta.class);
        assertEquals(DataTypeEnum.STRING, pending.getKeyType());
        assertNull(pending.getLookupPath());
        // An unknown lookup name gives a resource that does not exist, while an absent component
        // file below gives null.
        IResource unknown = resolve("metadata:Unknown", cfg);
        assertFalse(unknown.exists() || unknown.isFile());
    }

    @Test
    void componentFileIsDownloadedOnceAndAbsentOneGivesNull() throws Exception {
        One2ResourceConfig cfg = basic("components", "secret");
        IResource file = resolve("metadata:components/c1/a.csv", cfg);
        assertInstanceOf(FileResource.class, file);
        // The file lands under the config's storage folder followed by the path after "metadata:",
        // hence "components" twice.
        assertEquals(storage.resolve("components/components/c1/a.csv").toString(), file.getAbsolutePath());
        assertEquals("id;name\n1;Ada\n", Files.readString(storage.resolve("components/components/c1/a.csv")));

        // With the server copy changed, the length is still 14, the size of the first download, so
        // an existing local file is not fetched again.
        write("components/c1/a.csv", "changed on the server");
        assertEquals(14, resolve("metadata:components/c1/a.csv", cfg).length());
        assertNull(resolve("metadata:components/c1/absent.csv", cfg));

        // Without a storage path the same component resolves to a resource that does not exist.
        cfg.setStoragePath(null);
        assertFalse(resolve("metadata:components/c1/a.csv", cfg).exists());
    }

    @Test
    void aliveAndAnsweredOnlyWithGoodCredentials() {
        One2Resource good = new One2Resource(basic("good", "secret"));
        assertTrue(good.isAlive());
        assertTrue(good.sendQuery("name = 'Pending'").contains("\"id\":\"pending\""));

        One2Resource wrong = new One2Resource(basic("wrong", "guess"));
        assertFalse(wrong.isAlive());
        assertNull(wrong.sendQuery("name = 'Pending'"));

        // Port 1, where the test server is not running, gives false rather than an exception.
        assertFalse(new One2Resource(config("down", new AuthConfig(AuthConfig.BASIC, "analyst", "secret"), 1)).isAlive());
    }

    @Test
    void livenessProbeClosesItsSocket() throws Exception {
        // A bare server socket plays the server so the test can see whether the client closes its
        // side; isAlive runs on another thread because accept blocks until it connects.
        try (ServerSocket probed = new ServerSocket(0)) {
            CompletableFuture<Boolean> alive = CompletableFuture.supplyAsync(() -> new One2Resource(
                    config("probed", new AuthConfig(AuthConfig.BASIC, "analyst", "secret"), probed.getLocalPort())).isAlive());
            try (Socket socket = probed.accept()) {
                socket.setSoTimeout(5000);
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads header lines up to the blank line that ends them; the probe is expected to
                // send no body, or the read below would not see the end of the stream.
                while (!request.readLine().isEmpty()) {
                    // the request's head
                }
                // A minimal 200 answer with an empty body.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                assertTrue(alive.get());
                // -1 means the client closed the socket after the answer; if it stayed open, read
                // would block until the 5 second timeout and throw, failing the test.
                assertEquals(-1, request.read());
            }
        }
    }

    @Test
    void disposedConnectionIsReplacedByTheNextOne() throws Exception {
        One2Resource resource = new One2Resource(basic("shared", "secret"));
        Connection first = resource.getConnection();
        One2ResourceConfig sameButStorage = basic("shared", "secret");
        sameButStorage.setStoragePath(null);
        // Configs that differ only in storage path share one connection.
        assertSame(first, new One2Resource(sameButStorage).getConnection());

        ProcessContext process = new ProcessContext();
        resource.markForDispose(process);
        // Marking alone keeps the connection; it stays in use until the process ends.
        assertSame(first, resource.getConnection());
        process.end();
        // After process.end() the next call opens a new connection, which must still reach the
        // server.
        Connection next = resource.getConnection();
        assertNotSame(first, next);
        assertTrue(next.ping());

        One2ResourceConfig noApi = basic("noApi", "secret");
        noApi.setMmm(null);
        // Without an mmm part no connection can be made and getConnection throws.
        assertThrows(RuntimeException.class, () -> new One2Resource(noApi).getConnection());
    }

    @Test
    void validationLivenessIsKeptForOneValidationContext() throws IOException {
        // A second server on the same data folder, so it can be stopped without disturbing the
        // other tests.
        PlatformServer second = new PlatformServer(0, data);
        One2Contributor contributor = new One2Contributor();
        contributor.setOne2Connections(new One2ResourceConfig[]{
                config("second", new AuthConfig(AuthConfig.BASIC, "analyst", "secret"), second.getPort())});
        IOne2Support support = (IOne2Support) contributor.createSupport();
        ValidationContext validation = new ValidationContext();

        assertTrue(support.getValidationResource(validation, "second").isAlive());
        second.stop();
        // The same validation context keeps the earlier true result although the server is
        // stopped; a new context checks again and gets false.
        assertTrue(support.getValidationResource(validation, "second").isAlive());
        assertFalse(support.getValidationResource(new ValidationContext(), "second").isAlive());
        // A name with no configured connection gives null.
        assertNull(support.getValidationResource(validation, "other"));
    }

    @Test
    void openIdConnectWithCredentialsOrGivenTokenReachesTheServer() throws IOException {
        AuthConfig withCredentials = openId("analyst", "secret");
        withCredentials.addProperty(AuthConfig.PROP_OPEN_ID_CLIENT_ID, "one2");
        One2Resource resource = new One2Resource(config("oidc", withCredentials, server.getPort()));
        assertTrue(resource.isAlive());
        assertTrue(resource.sendQuery("name = 'Pending'").contains("pending"));

        String token;
        // Fetches a token straight from the server's token endpoint with the password grant, so
        // the next config can log in with only the token and no user or password.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://localhost:" + server.getPort() + "/realms/test/protocol/openid-connect/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("client_id", "one2")
                        .add("username", "analyst").add("password", "secret").build()).build()).execute()) {
            token = Connection.JSON.readTree(response.body().string()).path("access_token").asText();
        }
        AuthConfig withToken = openId(null, null);
        withToken.addProperty(AuthConfig.PROP_OPEN_ID_CLIENT_ID, "one2");
        withToken.addProperty(AuthConfig.PROP_OPEN_ID_TOKEN, token);
        assertTrue(new One2Resource(config("token", withToken, server.getPort())).isAlive());

        AuthConfig badPassword = openId("analyst", "guess");
        badPassword.addProperty(AuthConfig.PROP_OPEN_ID_CLIENT_ID, "one2");
        assertFalse(new One2Resource(config("oidcBad", badPassword, server.getPort())).isAlive());

        // An OpenID Connect config without a client id makes isAlive throw
        // IllegalArgumentException instead of returning false.
        assertThrows(IllegalArgumentException.class,
                () -> new One2Resource(config("noClient", openId("analyst", "secret"), server.getPort())).isAlive());
    }

    private static AuthConfig openId(String user, String password) {
        // Sets only the endpoint at the server root; each test adds the client id and any token
        // itself.
        AuthConfig auth = new AuthConfig("openid connect", user, password);
        auth.addProperty(AuthConfig.PROP_OPEN_ID_ENDPOINT, "http://localhost:" + server.getPort());
        return auth;
    }
}
