// Stand-in for the platform's HTTP library (not to be had here), built on okhttp: only what the plug-in uses.
package com.garnolor.lib.http;

/**
 * How an OkHttpClient is built: timeouts in milliseconds (0 = none) and TLS.
 */
public final class OkHttpClientConfig {
    private Properties properties = new Properties();
    private TlsConfig tlsConfig = new TlsConfig();

    public static Builder builder() {
        return new Builder();
    }

    public Properties getProperties() {
        return properties;
    }

    public TlsConfig getTlsConfig() {
        return tlsConfig;
    }

    public static final class Builder {
        private final OkHttpClientConfig config = new OkHttpClientConfig();

        public Builder properties(Properties properties) {
            config.properties = properties;
            return this;
        }

        public Builder tlsConfig(TlsConfig tlsConfig) {
            config.tlsConfig = tlsConfig;
            return this;
        }

        public OkHttpClientConfig build() {
            return config;
        }
    }

    public static final class Properties {
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;

        public static Builder builder() {
            return new Builder();
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public int getWriteTimeout() {
            return writeTimeout;
        }

        public static final class Builder {
            private final Properties properties = new Properties();

            public Builder connectTimeout(int millis) {
                properties.connectTimeout = millis;
                return this;
            }

            public Builder readTimeout(int millis) {
                properties.readTimeout = millis;
                return this;
            }

            public Builder writeTimeout(int millis) {
                properties.writeTimeout = millis;
                return this;
            }

            public Properties build() {
                return properties;
            }
        }
    }

    public static final class TlsConfig {
        private boolean on = true;
        private boolean trustAll;

        public static Builder builder() {
            return new Builder();
        }

        public boolean isOn() {
            return on;
        }

        public boolean isTrustAll() {
            return trustAll;
        }

        public static final class Builder {
            private final TlsConfig tlsConfig = new TlsConfig();

            public Builder on(boolean on) {
                tlsConfig.on = on;
                return this;
            }

            public Builder trustAll(boolean trustAll) {
                tlsConfig.trustAll = trustAll;
                return this;
            }

            public TlsConfig build() {
                return tlsConfig;
            }
        }
    }
}
