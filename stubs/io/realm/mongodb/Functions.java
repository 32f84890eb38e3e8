// Stand-in for Realm's server functions (a user's getFunctions()): a call goes through App's one
// place for server calls as {"user", "arguments"}, and the JSON answer is read with Gson.
package io.realm.mongodb;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Functions {
    private final App app;
    private final User user;

    Functions(App app, User user) {
        this.app = app;
        this.user = user;
    }

    public <T> void callFunctionAsync(String name, List<?> args, Class<T> resultClass, App.Callback<T> callback) {
        app.async(() -> {
            JSONObject body = new JSONObject()
                    .put("user", user.getId())
                    .put("arguments", new JSONArray(new Gson().toJson(args)));
            return new Gson().fromJson(app.call("functions/" + name, body), resultClass);
        }, callback);
    }
}
