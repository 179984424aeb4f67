/*
 * Holds the login reply, with a top-level token and a nested data block that carries its own token
 * and a secret key. Gson fills both levels.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * Reply of login: data.token is the session cookie, token the refresh token.
 */
public class LoginEntity implements Serializable {
    private String token;
    private DataBean data;

    public String getToken() {
        return token;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * This token is separate from the outer one, so reading the wrong getter hands over the
         * other value.
         */
        private String token;
        private String secret_access_key;

        public String getToken() {
            return token;
        }

        public String getSecret_access_key() {
            return secret_access_key;
        }
    }
}
