package app.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import okhttp3.OkHttpClient;

/**
 * The one Dropbox client of the app, made from the access token the Dropbox sign-in gave. It goes
 * over OkHttp like the app's other network code (the system's proxy settings and trusted
 * certificates apply).
 */
public class DropboxClientHolder {
    private static DbxClientV2 client;

    public static void init(String accessToken) {
        if (client == null) {
            DbxRequestConfig config = DbxRequestConfig.newBuilder("TinyScan")
                    .withHttpRequestor(new OkHttp3Requestor(new OkHttpClient()))
                    .build();
            client = new DbxClientV2(config, accessToken);
        }
    }

    public static DbxClientV2 getClient() {
        return client;
    }
}
