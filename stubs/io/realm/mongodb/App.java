// Stand-in for Realm's app client (io.realm.mongodb.App): the maker's app service is not rebuilt
// here. Logins and function calls all go through call(), in this one place, to the app server at
// the base address that setBaseUrl names (a local stand-in server); with none set they fail with
// an AppException. Asynchronous calls report back on the caller's looper.
package io.realm.mongodb;

import android.os.Handler;
import android.os.Looper;

import io.realm.mongodb.sync.Sync;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class App {
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "realm-app");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile String baseUrl;

    private final AppConfiguration configuration;
    private final Sync sync = new Sync();
    private User currentUser;

    public App(AppConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Points every App at the app server at this address, e.g. http://127.0.0.1:8090. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** POSTs the JSON body to {base address}/{path}, e.g. login, and returns the answer's text. */
    String call(String path, JSONObject body) {
        String base = baseUrl;
        if (base == null || base.isEmpty()) {
            throw new AppException("No app server is set for app " + configuration.getAppId());
        }
        try {
            body.put("appId", configuration.getAppId());
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            String answer = text.toString("UTF-8");
            if (code >= 400) {
                throw new AppException(answer.isEmpty() ? "HTTP " + code : answer);
            }
            return answer;
        } catch (AppException e) {
            throw e;
        } catch (Exception e) {
            throw new AppException(e.toString());
        }
    }

    /** Logs in with the server's answer {"id": ...}; the user becomes the current user. */
    public User login(Credentials credentials) {
        try {
            JSONObject answer = new JSONObject(call("login", credentials.toJson()));
            User user = new User(this, answer.getString("id"));
            synchronized (this) {
                currentUser = user;
            }
            return user;
        } catch (org.json.JSONException e) {
            throw new AppException(e.toString());
        }
    }

    public void loginAsync(Credentials credentials, Callback<User> callback) {
        async(() -> login(credentials), callback);
    }

    public synchronized User currentUser() {
        return currentUser;
    }

    synchronized void logOut(User user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }

    public Sync getSync() {
        return sync;
    }

    <T> void async(Callable<T> work, Callback<T> callback) {
        Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        NETWORK.execute(() -> {
            Result<T> result;
            try {
                result = new Result<>(work.call(), null);
            } catch (AppException e) {
                result = new Result<>(null, e);
            } catch (Exception e) {
                result = new Result<>(null, new AppException(e.toString()));
            }
            Result<T> done = result;
            if (handler == null) {
                callback.onResult(done);
            } else {
                handler.post(() -> callback.onResult(done));
            }
        });
    }

    public interface Callback<T> {
        void onResult(Result<T> result);
    }

    public static class Result<T> {
        private final T value;
        private final AppException error;

        Result(T value, AppException error) {
            this.value = value;
            this.error = error;
        }

        public boolean isSuccess() {
            return error == null;
        }

        public T get() {
            return value;
        }

        public AppException getError() {
            return error;
        }
    }
}
