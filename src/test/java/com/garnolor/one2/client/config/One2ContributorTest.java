/*
 * Tests the contributor without any server: validation reports one message key per problem and
 * returns false while any problem is found, createSupport finds resources and configurations by
 * name, and an unset connection array validates without reports and yields an empty support. The
 * config helper is shared with the server job tests.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.resources.namedResources.INamedResourceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class One2ContributorTest {

    /**
     * A null apiUrl leaves mmm unset so validation sees it as missing; the storage path is left
     * for callers to set.
     */
    static One2ResourceConfig config(String name, String apiUrl, AuthConfig auth) {
        One2ResourceConfig cfg = new One2ResourceConfig();
        cfg.setName(name);
        cfg.setMmm(apiUrl == null ? null : new MMMConfig(null, apiUrl, null));
        cfg.setAuth(auth);
        return cfg;
    }

    @Test
    void validateReportsEveryProblemOfEveryConfigUnderItsKey() {
        One2Contributor contributor = new One2Contributor();
        contributor.setOne2Connections(new One2ResourceConfig[]{
                config(" ", null, null),
                config("second", "  ", new AuthConfig("basic", "u", "p"))});
        List<String> keys = new ArrayList<>();

        // The first config has a blank name and no mmm or auth, the second a blank api URL and the
        // type "basic"; the five expected keys differ, so the set comparison together with size 5
        // shows each is reported exactly once.
        assertFalse(contributor.validate((severity, element, property, key, args, detail) -> keys.add(key)));
        assertEquals(Set.of("runtime.error.one.noName", "runtime.error.one.noMmm", "runtime.error.one.mmm.noAuth",
                "runtime.error.one.mmm.noApiUrl", "runtime.error.one.auth.invalid"), Set.copyOf(keys));
        assertEquals(5, keys.size());

        contributor.setOne2Connections(new One2ResourceConfig[]{
                config("good", "http://localhost/api", new AuthConfig(AuthConfig.OPEN_ID_CONNECT, null, null))});
        // A valid OpenID Connect config with no user or password makes no report, so the list
        // still holds the five earlier keys.
        assertTrue(contributor.validate((severity, element, property, key, args, detail) -> keys.add(key)));
        assertEquals(5, keys.size());
    }

    @Test
    void createSupportFindsResourcesAndConfigsByName() {
        One2ResourceConfig a = config("a", "http://localhost/a", new AuthConfig(AuthConfig.BASIC, "u", "p"));
        One2ResourceConfig b = config("b", "http://localhost/b", new AuthConfig(AuthConfig.BASIC, "u", "p"));
        One2Contributor contributor = new One2Contributor();
        contributor.setOne2Connections(new One2ResourceConfig[]{a, b});

        IOne2Support support = contributor.createSupport().adaptTo(IOne2Support.class);
        assertEquals(IOne2Support.class, support.getType());
        // adaptTo gives null for a type the support does not provide.
        assertNull(support.adaptTo(String.class));
        assertSame(a, support.getOneResource("a").getConfiguration());
        assertSame(b, support.getResourceConfigByName("b"));
        assertEquals(Set.of("a", "b"), support.getOneResources().keySet());
        // Compared as sets, so the order of the returned array is not checked.
        assertEquals(Set.of(a, b), Set.<INamedResourceConfig>of(support.getResourceConfigs()));
        assertNull(support.getOneResource("c"));
    }

    @Test
    void noConnectionsBoundMeansNothingToValidateOrFind() {
        One2Contributor contributor = new One2Contributor();
        contributor.setOne2Connections(null);
        // The reporter throws, so the test fails if validate reports anything when no connections
        // are bound.
        assertTrue(contributor.validate((severity, element, property, key, args, detail) -> {
            throw new AssertionError(key);
        }));
        assertEquals(0, ((IOne2Support) contributor.createSupport()).getResourceConfigs().length);
    }
}
