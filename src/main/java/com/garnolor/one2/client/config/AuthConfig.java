/*
 * Holds authentication settings: a type, a user, a password and a free-form map of string
 * properties whose keys are the PROP_ constants below, such as OpenID Connect endpoint, client and
 * stored token values. The map is exposed to bean-style readers as an array of AuthProperty pairs
 * and rebuilt from such an array, while getProperty and addProperty work on it directly. validate
 * checks only the type, and equality covers all four fields.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.annotations.Password;
import com.garnolor.dqc.commons.error.IRuntimeErrorsReporter;
import com.garnolor.dqc.commons.error.RuntimeErrorSeverity;
import com.garnolor.dqc.commons.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Authentication configuration.
 */
public class AuthConfig {

    /**
     * These two strings are the only types validate accepts, and it compares them
     * case-sensitively, while One2ClientFactory matches OPEN_ID_CONNECT ignoring case and treats
     * any other type as Basic.
     */
    public static final String BASIC = "Basic";
    public static final String OPEN_ID_CONNECT = "OpenID Connect";

    /**
     * An OpenID Connect token endpoint.
     */
    public static final String PROP_OPEN_ID_ENDPOINT = "openid-connect.token.url";
    /**
     * An OpenID Connect client id used by clients to authenticate with the token endpoint for all flows.
     */
    public static final String PROP_OPEN_ID_CLIENT_ID = "openid-connect.client.id";
    /**
     * An OpenID Connect client secret used by clients to authenticate with the token endpoint.
     */
    public static final String PROP_OPEN_ID_CLIENT_SECRET = "openid-connect.client.secret";
    /**
     * An OpenID Connect realm name - namespace of users.
     */
    public static final String PROP_OPEN_ID_REALM = "openid-connect.realm";
    /**
     * Authentication property key for an access token.
     */
    public static final String PROP_OPEN_ID_TOKEN = "openid-connect.access-token";

    /**
     * Authentication property key for a refresh token.
     */
    public static final String PROP_OPEN_ID_REFRESH_TOKEN = "openid-connect.refresh-token";

    /**
     * Authentication property key for an access token expiration interval as string.
     */
    public static final String PROP_OPEN_ID_TOKEN_EXPIRATION = "openid-connect.token-expiration";

    /**
     * Authentication property key for a refresh token expiration interval as string.
     */
    public static final String PROP_OPEN_ID_REFRESH_TOKEN_EXPIRATION = "openid-connect.refresh-token-expiration";


    private String type;
    private String user;
    private String password;
    private Map<String, String> properties = new HashMap<>();

    public AuthConfig() {
    }

    public AuthConfig(String type, String user, String password) {
        this.type = type;
        this.user = user;
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Password(encrypt = true)
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A new array is built on each call, so changing it does not change this config, and its order
     * follows HashMap iteration, not the order in which properties were added.
     */
    public AuthProperty[] getProperties() {
        return properties != null
                ? properties.entrySet().stream()
                    .map(e -> new AuthProperty(e.getKey(), e.getValue()))
                    .toArray(AuthProperty[]::new)
                : new AuthProperty[0];
    }

    /**
     * A null array leaves the current map untouched; otherwise the whole map is replaced, dropping
     * earlier addProperty entries, and for duplicate names the first wins, so (a=1, a=2) stores
     * a=1.
     */
    public void setProperties(AuthProperty[] properties) {
        if (properties != null) {
            this.properties = Stream.of(properties)
                    .collect(Collectors.toMap(AuthProperty::getName, AuthProperty::getValue, (a, b) -> a));
        }
    }

    /**
     * An existing value under the same name is overwritten.
     */
    public void addProperty(String name, String value) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        properties.put(name, value);
    }

    public String getProperty(String name) {
        return getProperty(name, null);
    }

    /**
     * getOrDefault falls back to the default only when the name is absent, so a name stored with a
     * null value through addProperty returns null.
     */
    public String getProperty(String name, String defaultValue) {
        return properties != null ? properties.getOrDefault(name, defaultValue) : defaultValue;
    }

    /**
     * A null, empty or whitespace-only type, or one not exactly equal to a known type (for example
     * "basic"), reports a single error and returns false; user, password and properties are not
     * checked.
     */
    public boolean validate(IRuntimeErrorsReporter errorReporter) {
        boolean ok = true;
        if (StringUtil.trimToNull(getType()) == null || !Arrays.asList(BASIC, OPEN_ID_CONNECT).contains(getType())) {
            errorReporter.reportError(RuntimeErrorSeverity.ERROR, null, null,
                    "runtime.error.one.auth.invalid", new Object[0], (String) null);
            ok = false;
        }
        return ok;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthConfig config = (AuthConfig) o;
        return Objects.equals(type, config.type) &&
                Objects.equals(properties, config.properties) &&
                Objects.equals(user, config.user) &&
                Objects.equals(password, config.password);
    }

    /**
     * Hashing only type and properties stays consistent with equals, because configs that are
     * equal always share those two fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, properties);
    }
}
