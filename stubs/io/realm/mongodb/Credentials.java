// Stand-in for Realm's Credentials (io.realm.mongodb): what App.login sends to the app server.
package io.realm.mongodb;

import org.json.JSONException;
import org.json.JSONObject;

public class Credentials {
    private final String provider;
    private final String email;
    private final String password;

    private Credentials(String provider, String email, String password) {
        this.provider = provider;
        this.email = email;
        this.password = password;
    }

    public static Credentials emailPassword(String email, String password) {
        return new Credentials("local-userpass", email, password);
    }

    public static Credentials anonymous() {
        return new Credentials("anon-user", null, null);
    }

    JSONObject toJson() {
        try {
            return new JSONObject().put("provider", provider).put("email", email).put("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
