// Stand-in for the platform's HTTP library (not to be had here), built on okhttp: only what the plug-in uses.
package com.garnolor.lib.http.authenticator;

import java.util.Objects;
import java.util.function.Supplier;

import okhttp3.Request;

/**
 * HTTP Basic authentication; the credentials are read from the supplier at each request.
 */
public class BasicAuthenticator implements RequestAuthenticator {
    private final Supplier<Credentials> credentials;

    public BasicAuthenticator(Supplier<Credentials> credentials) {
        this.credentials = credentials;
    }

    @Override
    public Request authenticate(Request request) {
        Credentials c = credentials.get();
        return request.newBuilder()
                .header("Authorization", okhttp3.Credentials.basic(c.getUser(), c.getPassword()))
                .build();
    }

    public static final class Credentials {
        private final String user;
        private final String password;

        private Credentials(String user, String password) {
            this.user = user;
            this.password = password;
        }

        /**
         * A missing user or password is taken as empty.
         */
        public static Credentials of(String user, String password) {
            return new Credentials(Objects.toString(user, ""), Objects.toString(password, ""));
        }

        public String getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }
    }
}
