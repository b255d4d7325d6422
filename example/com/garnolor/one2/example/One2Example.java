// Example doing the host's part (the data-quality host is not to be had here): it starts the
// plug-in, binds its runtime configuration and runs its jobs, and no more.
package com.garnolor.one2.example;

import com.garnolor.dqc.api.model.environment.IOne2ResourceApi;
import com.garnolor.dqc.api.model.environment.One2ApiValues;
import com.garnolor.dqc.commons.paths.Path;
import com.garnolor.dqc.commons.plugin.PluginConfiguration;
import com.garnolor.dqc.model.elements.data.LookupMeta;
import com.garnolor.dqc.model.environment.ProcessContext;
import com.garnolor.dqc.model.validation.ValidationContext;
import com.garnolor.dqc.resources.IResource;
import com.garnolor.dqc.resources.impl.ResourceProviderFactory;
import com.garnolor.one2.client.config.AuthConfig;
import com.garnolor.one2.client.config.IOne2Resource;
import com.garnolor.one2.client.config.IOne2Support;
import com.garnolor.one2.client.config.MMMConfig;
import com.garnolor.one2.client.config.One2Contributor;
import com.garnolor.one2.client.config.One2ResourceConfig;
import com.garnolor.one2.client.config.One2StartupClass;
import com.garnolor.one2.client.internal.api.One2SupportConvertor;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * One2Example &lt;runtime.properties&gt; &lt;query&gt; [metadata-path ...]
 */
public class One2Example {
    /**
     * Auth keys that go into AuthConfig's own constructor fields; every other
     * "<name>.auth.<field>" key is passed on as an extra auth property, so "c1.auth.clientId"
     * becomes property "clientId" while "c1.auth.user" is not copied again.
     */
    private static final Set<String> AUTH_FIELDS = Set.of("type", "user", "password");

    /**
     * Reads the properties file in args[0], sends the query in args[1] to each configured
     * resource, and resolves each later argument as a resource path against the first connection's
     * configuration; it exits with 2 on too few arguments and with 1 when validation reports any
     * problem.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: One2Example <runtime.properties> <query> [metadata-path ...]");
            System.exit(2);
        }
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]))) {
            props.load(reader);
        }

        // The host binds its runtime configuration to the contributor and hands the same
        // configuration to the plug-in's public API.
        List<One2ResourceConfig> configs = new ArrayList<>();
        List<IOne2ResourceApi> apis = new ArrayList<>();
        // A missing or empty "one2Connections" still splits into one empty name, so at least one
        // configuration is built and then goes through validation.
        for (String name : props.getProperty("one2Connections", "").split(",")) {
            // Names are trimmed before use, so "a, b" gives the prefixes "a." and "b.".
            String prefix = name.trim() + ".";
            String apiUrl = props.getProperty(prefix + "mmm.apiUrl");
            String type = props.getProperty(prefix + "auth.type");
            String user = props.getProperty(prefix + "auth.user");
            String password = props.getProperty(prefix + "auth.password");
            Map<String, String> authProperties = new HashMap<>();
            for (String key : props.stringPropertyNames()) {
                // Keeps only the part after "<name>.auth.", or null for keys outside this
                // connection's auth block.
                String field = key.startsWith(prefix + "auth.") ? key.substring((prefix + "auth.").length()) : null;
                if (field != null && !AUTH_FIELDS.contains(field)) {
                    authProperties.put(field, props.getProperty(key));
                }
            }
            One2ResourceConfig cfg = new One2ResourceConfig();
            cfg.setName(name.trim());
            cfg.setStoragePath(props.getProperty(prefix + "storagePath"));
            // Without an api URL or an auth type the mmm or auth part stays unset, and validation
            // reports it as a problem.
            if (apiUrl != null) {
                cfg.setMmm(new MMMConfig(null, apiUrl, null));
            }
            if (type != null) {
                cfg.setAuth(new AuthConfig(type, user, password));
                // Extra auth properties are kept only when an auth type is given; the API record
                // below drops them in the same case.
                authProperties.forEach(cfg.getAuth()::addProperty);
            }
            configs.add(cfg);
            // The same settings are also built as the host's API records, with config service, mmm
            // url, gRPC and dpm left null, so the convertor path further down can be compared with
            // the contributor path.
            apis.add(new One2ApiValues.Resource(cfg.getName(), null, cfg.getStoragePath(),
                    type == null ? null : new One2ApiValues.Auth(type, user, password, authProperties),
                    apiUrl == null ? null : new One2ApiValues.Mmm(null, apiUrl, null), null));
        }

        // The plug-in is started once before the contributor or the resource provider is used, in
        // the same order the tests follow.
        new One2StartupClass().pluginStart(new PluginConfiguration());
        One2Contributor contributor = new One2Contributor();
        contributor.setOne2Connections(configs.toArray(new One2ResourceConfig[0]));
        List<String> errors = new ArrayList<>();
        // The reporter collects each reported message key; validate returns false as soon as
        // anything was reported, and the keys are printed before exiting.
        if (!contributor.validate((severity, element, property, key, arguments, detail) -> errors.add(key))) {
            errors.forEach(key -> System.out.println("invalid configuration: " + key));
            System.exit(1);
        }

        IOne2Support support = contributor.createSupport().adaptTo(IOne2Support.class);
        ValidationContext validation = new ValidationContext();
        for (IOne2Resource resource : support.getOneResources().values()) {
            // The validation resource keeps its liveness result for as long as the same
            // ValidationContext is used, so it can differ from the fresh check on the left.
            System.out.println(resource.getName() + ": alive " + resource.isAlive() + ", alive at validation "
                    + support.getValidationResource(validation, resource.getName()).isAlive());
            // sendQuery gives null when the server refuses the credentials, which prints as
            // "answer null".
            System.out.println(resource.getName() + ": answer " + resource.sendQuery(args[1]));
        }

        for (int i = 2; i < args.length; i++) {
            // configs always has at least one entry because the split above yields at least one
            // name; a component file absent on the server resolves to null, which describe
            // handles.
            System.out.println(args[i] + ": " + describe(ResourceProviderFactory.getResource(new Path(args[i]), configs.get(0))));
        }

        // Converts the API records into a second, separate support; the convertor gives an mmm
        // without gRPC a default GrpcConfig.
        IOne2Support apiSupport = new One2SupportConvertor().convertToCore(new One2ApiValues.Support(apis.toArray(new IOne2ResourceApi[0])));
        for (IOne2Resource resource : apiSupport.getOneResources().values()) {
            One2ResourceConfig cfg = resource.getConfiguration();
            System.out.println("through the API: " + resource.getName() + " at " + cfg.getMmm().getApiUrl() + " with "
                    + cfg.getAuth().getType() + " authentication, alive " + resource.isAlive());
        }

        // markForDispose only registers each resource's connection with the process; the
        // connections are dropped at process.end(), not before.
        ProcessContext process = new ProcessContext();
        support.getOneResources().values().forEach(resource -> resource.markForDispose(process));
        process.end();
    }

    /**
     * Checks in order: a null or missing resource, then a lookup that can be adapted to
     * LookupMeta, and otherwise a plain file with its path and length.
     */
    private static String describe(IResource resource) throws IOException {
        if (resource == null || !resource.exists()) {
            return "does not exist";
        }
        LookupMeta meta = resource.adaptTo(LookupMeta.class);
        if (meta != null) {
            return "lookup with " + meta.getKeyType() + " keys at " + meta.getLookupPath() + ", size " + meta.getSize()
                    + ", created " + Instant.ofEpochMilli(meta.getCreated());
        }
        return "file " + resource.getAbsolutePath() + ", " + resource.length() + " bytes";
    }
}
