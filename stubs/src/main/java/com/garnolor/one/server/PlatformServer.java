// Plain stand-in of the metadata platform server (not to be had here): the API that the client
// library stand-in speaks, served from a data folder.
package com.garnolor.one.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Data folder: users.properties (user=password), nodes/{entity}/{id}.json and
 * components/{id}/{file}. Every /api/ request needs Basic credentials of a user or a Bearer token
 * that this server issued; /files/ are download links and need none.
 */
public class PlatformServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    /** {@code <property> = '<value>'}, where the value escapes a quote or a backslash with a backslash. */
    private static final Pattern FILTER = Pattern.compile("\\s*(\\w+)\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'\\s*", Pattern.DOTALL);

    private final HttpServer server;
    private final Path data;
    private final Properties users = new Properties();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public PlatformServer(int port, Path data) throws IOException {
        this.data = data;
        try (Reader reader = Files.newBufferedReader(data.resolve("users.properties"))) {
            users.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.createContext("/realms/", this::token);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Platform server stand-in at http://localhost:" + server.getPort() + "/api, data from " + args[1]);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        try (ex) {
            if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, "");
            } else {
                route(ex);
            }
        }
    }

    private void route(HttpExchange ex) throws IOException {
        try {
            String[] route = ex.getRequestURI().getPath().substring("/api/".length()).split("/");
            String call = ex.getRequestMethod() + " " + route[0] + "/" + route.length;
            switch (call) {
                case "GET ping/1" -> send(ex, 200, "");
                case "GET mmd/1" -> send(ex, 200, JSON.writeValueAsString(list(data.resolve("nodes"), true)));
                case "GET nodes/3" -> {
                    Path file = data.resolve("nodes").resolve(route[1]).resolve(route[2] + ".json");
                    boolean found = Files.isRegularFile(file);
                    send(ex, found ? 200 : 404, found ? Files.readString(file) : "");
                }
                case "GET nodes/2" -> sendNodes(ex, List.of(route[1]), query(ex).getOrDefault("filter", List.of()));
                case "POST query/1" -> sendNodes(ex, list(data.resolve("nodes"), true), List.of(body(ex)));
                case "POST components/3" -> {
                    ArrayNode locations = JSON.createArrayNode();
                    for (JsonNode name : JSON.readTree(body(ex))) {
                        if (Files.isRegularFile(data.resolve("components").resolve(route[1]).resolve(name.asText()))) {
                            locations.addObject().put("url", "http://" + ex.getRequestHeaders().getFirst("Host")
                                    + "/files/" + encode(route[1]) + "/" + encode(name.asText()));
                        }
                    }
                    send(ex, 200, JSON.writeValueAsString(locations));
                }
                default -> send(ex, 404, "");
            }
        } catch (RuntimeException e) {
            send(ex, 400, String.valueOf(e.getMessage()));
        }
    }

    private boolean authorized(String header) {
        if (header != null && header.startsWith("Bearer ")) {
            return accessTokens.contains(header.substring("Bearer ".length()));
        }
        if (header != null && header.startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(header.substring("Basic ".length())),
                    StandardCharsets.UTF_8).split(":", 2);
            return credentials.length == 2 && credentials[1].equals(users.getProperty(credentials[0]));
        }
        return false;
    }

    /**
     * The nodes of the entities that match every filter.
     */
    private void sendNodes(HttpExchange ex, List<String> entities, List<String> filters) throws IOException {
        ArrayNode nodes = JSON.createArrayNode();
        for (String entity : entities) {
            for (String id : list(data.resolve("nodes").resolve(entity), false)) {
                JsonNode node = JSON.readTree(data.resolve("nodes").resolve(entity).resolve(id).toFile());
                if (filters.stream().allMatch(f -> matches(node, f))) {
                    nodes.add(node);
                }
            }
        }
        send(ex, 200, JSON.writeValueAsString(nodes));
    }

    private static boolean matches(JsonNode node, String filter) {
        Matcher m = FILTER.matcher(filter);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unsupported filter: " + filter);
        }
        JsonNode value = node.path("properties").path(m.group(1));
        return value.isValueNode() && value.asText().equals(m.group(2).replaceAll("\\\\(.)", "$1"));
    }

    /**
     * The folders (or files) in a folder, sorted; none when it is absent.
     */
    private static List<String> list(Path folder, boolean folders) throws IOException {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> children = Files.list(folder)) {
            return children.filter(p -> Files.isDirectory(p) == folders).map(p -> p.getFileName().toString()).sorted().toList();
        }
    }

    private void file(HttpExchange ex) throws IOException {
        try (ex) {
            String[] route = ex.getRequestURI().getPath().substring("/files/".length()).split("/");
            Path file = route.length == 2 ? data.resolve("components").resolve(route[0]).resolve(route[1]) : data;
            if (Files.isRegularFile(file)) {
                ex.sendResponseHeaders(200, Files.size(file));
                Files.copy(file, ex.getResponseBody());
            } else {
                send(ex, 404, "");
            }
        }
    }

    /**
     * POST /realms/{realm}/protocol/openid-connect/token with a password or refresh_token grant.
     */
    private void token(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().endsWith("/protocol/openid-connect/token")) {
                send(ex, 404, "");
                return;
            }
            Map<String, String> form = new HashMap<>();
            parse(body(ex)).forEach((k, v) -> form.put(k, v.get(0)));
            String grant = form.get("grant_type");
            // Any non-empty client_id is accepted and no client secret is checked in this stub,
            // whereas a standard OpenID Connect token endpoint accepts only clients it has
            // registered.
            boolean granted = form.get("client_id") != null && !form.get("client_id").isEmpty()
                    && ("password".equals(grant) && form.get("password") != null && form.get("password").equals(users.getProperty(String.valueOf(form.get("username"))))
                    || "refresh_token".equals(grant) && refreshTokens.remove(String.valueOf(form.get("refresh_token"))));
            if (!granted) {
                send(ex, 401, "{\"error\":\"invalid_grant\"}");
                return;
            }
            String access = UUID.randomUUID().toString();
            String refresh = UUID.randomUUID().toString();
            accessTokens.add(access);
            refreshTokens.add(refresh);
            // The expires_in and refresh_expires_in values are fixed and never enforced here. An
            // access token stays valid until the server stops, and a refresh token stays valid
            // until it is used once. A standard OAuth 2.0 server instead rejects a token once its
            // stated number of seconds has passed.
            send(ex, 200, JSON.writeValueAsString(Map.of("access_token", access, "refresh_token", refresh,
                    "expires_in", 300, "refresh_expires_in", 1800, "token_type", "Bearer")));
        }
    }

    private static Map<String, List<String>> query(HttpExchange ex) {
        return parse(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, List<String>> parse(String form) {
        Map<String, List<String>> values = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            values.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static String encode(String segment) {
        return URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
