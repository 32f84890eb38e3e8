// Stand-in for Firebase Authentication's OAuthProvider (com.google.firebase.auth): names the
// provider of a sign-in. The stand-in's sign-in always fails, so the scopes asked for are not kept.
package com.google.firebase.auth;

import java.util.List;

public class OAuthProvider {
    private final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    String getProviderId() {
        return providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {
        private final String providerId;

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder setScopes(List<String> scopes) {
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
