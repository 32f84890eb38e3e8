package app.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in OneDrive connection, handed to the backup screen when sign-in succeeds: the files of
 * the user's OneDrive by path, through Microsoft Graph's drive API.
 */
public class OneDriveSession {
    private static final String ROOT = "https://graph.microsoft.com/v1.0/me/drive/root:";

    private final String accessToken;
    private final OkHttpClient client = new OkHttpClient();

    public OneDriveSession(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Puts the file at path, in place of one already there. */
    public void upload(String path, File file) throws IOException {
        call(new Request.Builder().url(ROOT + path + ":/content")
                .put(RequestBody.create(file, MediaType.get("application/octet-stream")))).close();
    }

    /** The names of the files in a folder; none while the folder is not there. */
    public List<String> list(String folder) throws IOException {
        List<String> names = new ArrayList<>();
        try (Response response = client.newCall(authorized(new Request.Builder().url(ROOT + folder + ":/children"))).execute()) {
            if (response.code() == 404) {
                return names;
            }
            check(response);
            JSONArray items = new JSONObject(response.body().string()).getJSONArray("value");
            for (int i = 0; i < items.length(); i++) {
                names.add(items.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return names;
    }

    /** The content of the file at path. */
    public InputStream download(String path) throws IOException {
        return call(new Request.Builder().url(ROOT + path + ":/content")).body().byteStream();
    }

    private Request authorized(Request.Builder request) {
        return request.header("Authorization", "Bearer " + accessToken).build();
    }

    private Response call(Request.Builder request) throws IOException {
        return check(client.newCall(authorized(request)).execute());
    }

    private static Response check(Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("OneDrive answered " + response.code());
        }
        return response;
    }
}
