/*
 * Checks that the convertor turns the host's API records into a support whose configurations equal
 * hand-built ones. A full resource with OpenID Connect auth, mmm and dpm settings is converted
 * next to a bare one with only a name. An mmm with no gRPC part comes out with a default
 * GrpcConfig, while the dpm's gRPC values are carried over, and a null API yields null.
 */
package com.garnolor.one2.client.internal.api;

import com.garnolor.dqc.api.model.environment.One2ApiValues;
import com.garnolor.dqc.model.validation.ValidationContext;
import com.garnolor.one2.client.config.AuthConfig;
import com.garnolor.one2.client.config.DPMConfig;
import com.garnolor.one2.client.config.GrpcConfig;
import com.garnolor.one2.client.config.IOne2Support;
import com.garnolor.one2.client.config.MMMConfig;
import com.garnolor.one2.client.config.One2ResourceConfig;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class One2SupportConvertorTest {

    @Test
    void wrapsTheApiWithTheSameConfigsAndDefaultGrpc() {
        One2ApiValues.Support api = new One2ApiValues.Support(
                new One2ApiValues.Resource("one", "cfg-service", "/tmp/store",
                        new One2ApiValues.Auth(AuthConfig.OPEN_ID_CONNECT, "user", "pw",
                                Map.of(AuthConfig.PROP_OPEN_ID_CLIENT_ID, "client")),
                        new One2ApiValues.Mmm("http://ui", "http://api", null),
                        new One2ApiValues.Dpm("key", new One2ApiValues.Grpc("grpc-host", 6565, true))),
                new One2ApiValues.Resource("bare", null, null, null, null, null));

        One2ResourceConfig expected = new One2ResourceConfig();
        expected.setName("one");
        expected.setConfigService("cfg-service");
        AuthConfig auth = new AuthConfig(AuthConfig.OPEN_ID_CONNECT, "user", "pw");
        auth.addProperty(AuthConfig.PROP_OPEN_ID_CLIENT_ID, "client");
        expected.setAuth(auth);
        // The API's mmm has no gRPC part, so the expected config holds a default GrpcConfig with
        // null host, port 0 and TLS off.
        expected.setMmm(new MMMConfig("http://ui", "http://api", new GrpcConfig()));
        expected.setDpm(new DPMConfig("key", new GrpcConfig("grpc-host", 6565, true)));

        IOne2Support support = new One2SupportConvertor().convertToCore(api);
        One2ResourceConfig converted = (One2ResourceConfig) support.getResourceConfigByName("one");
        // expected has no storage path yet equals the converted config, so the storage path is
        // checked on its own below.
        assertEquals(expected, converted);
        assertEquals("client", converted.getAuth().getProperty(AuthConfig.PROP_OPEN_ID_CLIENT_ID));
        assertEquals("/tmp/store", converted.getStoragePath());
        assertEquals(expected, support.getOneResource("one").getConfiguration());
        // Resources and validation resources carry the same converted configuration as
        // getResourceConfigByName.
        assertEquals(expected, support.getValidationResource(new ValidationContext(), "one").getConfiguration());
        assertEquals(2, support.getResourceConfigs().length);
        assertEquals(2, support.getOneResources().size());
        // A resource with only a name still converts, leaving its auth null.
        assertNull(support.getOneResource("bare").getConfiguration().getAuth());
        assertNull(support.getResourceConfigByName("missing"));
        // Converting a null API gives null rather than an empty support.
        assertNull(new One2SupportConvertor().convertToCore(null));
    }
}
