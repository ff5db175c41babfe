/*
 * Wraps one set of object-store credentials in a nested Credentials object, which may be null.
 */
package com.ixnevel.corelib.entity.dub;

/**
 * Short-lived upload credentials for the object store.
 */
public class CloudStorageTokenEntity {
    public Credentials credentials;

    public static class Credentials {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
    }

    @Override
    public String toString() {
        // Shows only accessKeyId, or null when credentials is missing; the secret and token stay
        // out of the text.
        return "CloudStorageTokenEntity{accessKeyId=" + (credentials == null ? null : credentials.accessKeyId) + '}';
    }
}
