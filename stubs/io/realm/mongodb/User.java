// Stand-in for Realm's app user (io.realm.mongodb.User): a user that App.login got from the app
// server; logging out only forgets it here.
package io.realm.mongodb;

public class User {
    private final App app;
    private final String id;
    private volatile boolean loggedIn = true;

    User(App app, String id) {
        this.app = app;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public Functions getFunctions() {
        return new Functions(app, this);
    }

    public void logOutAsync(App.Callback<User> callback) {
        app.async(() -> {
            loggedIn = false;
            app.logOut(this);
            return this;
        }, callback);
    }
}
