// Stand-in for the cloud drives' servers, which can't be had here: Dropbox's API and content
// servers, Google Drive's API (v3) and OneDrive's (Microsoft Graph). A small HTTPS server on this
// machine keeps each account's files in memory, one store per drive, and answers the routes that
// the app's clients call, in each drive's own JSON: Dropbox's users/get_current_account,
// files/upload, files/list_folder and files/download (the real dropbox-core-sdk); Drive's files
// list, create (a folder, or a file by resumable upload), get and get with alt=media (the real
// google-api-services-drive); OneDrive's upload, children and content of an item by path. It
// answers under the drives' own host names: the clients reach it through the HTTPS proxy it also
// runs (the JVM's proxy settings https.proxyHost/https.proxyPort = 127.0.0.1/proxyPort() point them
// there), and its certificate, made at start, is certificate(), which the clients must trust. The
// sign-in stand-ins hand out tokens "local:" + the account's email; any other token is refused.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import com.dropbox.core.DbxHost;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDriveServer {
    private static final String GRAPH_ROOT = "/v1.0/me/drive/root:";

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final HeldCertificate certificate;
    /** Each account's files in each drive ("dropbox", "drive" or "onedrive", a space, the email), by lower-case path (Drive: by id). */
    private final Map<String, TreeMap<String, StoredFile>> files = new HashMap<>();
    /** Drive's resumable uploads that have not had all their bytes yet, by upload id. */
    private final Map<String, StoredFile> uploads = new HashMap<>();
    private long revision = 0x100000000L;

    static final class StoredFile {
        String path;
        String id;
        String name;
        String mimeType;
        List<String> parents = new ArrayList<>();
        byte[] bytes = new byte[0];
        long modified;
        String rev;
    }

    public CloudDriveServer() throws IOException {
        HeldCertificate.Builder names = new HeldCertificate.Builder();
        for (String name : new String[]{DbxHost.DEFAULT.getApi(), DbxHost.DEFAULT.getContent(),
                DbxHost.DEFAULT.getWeb(), DbxHost.DEFAULT.getNotify(), "www.googleapis.com", "graph.microsoft.com"}) {
            names.addSubjectAlternativeName(name);
        }
        certificate = names.build();
        HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls.sslContext()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel, "cloud-drive-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** The port of the HTTPS proxy that leads to this server. */
    public int proxyPort() {
        return proxy.getLocalPort();
    }

    /** Answers each CONNECT with a tunnel to the HTTPS server, whatever host it names. */
    private void tunnel() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0) {
                        break;
                    }
                    head.append((char) c);
                }
                if (!head.toString().startsWith("CONNECT ")) {
                    client.close();
                    continue;
                }
                Socket target = new Socket("127.0.0.1", server.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(in, target.getOutputStream(), client, target);
                pipe(target.getInputStream(), client.getOutputStream(), client, target);
            } catch (IOException e) {
                // the proxy was closed
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket one, Socket other) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException e) {
                // one side closed
            }
            try {
                one.close();
                other.close();
            } catch (IOException e) {
                // already closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public X509Certificate certificate() {
        return certificate.certificate();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        String drive = path.startsWith("/2/") ? "dropbox" : path.startsWith("/v1.0/") ? "onedrive" : "drive";
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String email = header != null && header.startsWith("Bearer local:") ? header.substring(13) : null;
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        try {
            if (email == null) {
                send(exchange, 401, "dropbox".equals(drive) ? error("invalid_access_token", "invalid_access_token/")
                        : googleOrGraphError(drive, 401, "InvalidAuthenticationToken", "Invalid authentication credentials"));
                return;
            }
            synchronized (this) {
                TreeMap<String, StoredFile> store = files.computeIfAbsent(drive + " " + email, k -> new TreeMap<>());
                if ("dropbox".equals(drive)) {
                    dropbox(exchange, store, body, email);
                } else if ("drive".equals(drive)) {
                    googleDrive(exchange, store, body);
                } else {
                    oneDrive(exchange, store, body);
                }
            }
        } catch (JSONException e) {
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            send(exchange, 400, ("Error in call: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void dropbox(HttpExchange exchange, TreeMap<String, StoredFile> store, byte[] body, String email)
            throws IOException, JSONException {
        String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
        switch (exchange.getRequestURI().getPath()) {
            case "/2/users/get_current_account":
                send(exchange, 200, fullAccount(email).toString().getBytes(StandardCharsets.UTF_8));
                break;
            case "/2/files/upload": {
                // Only the path is read from the argument, so mode, autorename and the other
                // upload options are ignored, and an upload always replaces whatever is at that
                // path, unlike real Dropbox, whose default add mode does not overwrite an existing
                // file.
                StoredFile file = put(store, new JSONObject(arg).getString("path"), body);
                send(exchange, 200, metadata(file).toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "/2/files/list_folder": {
                List<StoredFile> children = children(store, new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("path"));
                // A folder is known here only through the files stored under it, so an empty
                // folder and a missing one both give not_found, where real Dropbox lists an
                // existing empty folder with no entries; subfolders never appear as entries
                // either, since children keeps only files directly inside the folder.
                if (children.isEmpty()) {
                    send(exchange, 409, error("{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}", "path/not_found/"));
                    break;
                }
                JSONArray entries = new JSONArray();
                for (StoredFile child : children) {
                    entries.put(metadata(child));
                }
                send(exchange, 200, new JSONObject().put("entries", entries).put("cursor", UUID.randomUUID().toString())
                        .put("has_more", false).toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "/2/files/download": {
                // Only a plain path is looked up, so the id: and rev: forms that real Dropbox also
                // accepts fall through to not_found here.
                StoredFile file = store.get(new JSONObject(arg).getString("path").toLowerCase(Locale.ROOT));
                if (file == null) {
                    send(exchange, 409, error("{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}", "path/not_found/"));
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(file).toString());
                    send(exchange, 200, file.bytes);
                }
                break;
            }
            default:
                exchange.getResponseHeaders().set("Content-Type", "text/plain");
                send(exchange, 404, "Unknown route".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Drive v3: files are kept by id, folders are files of Drive's folder type, parents name them. */
    private void googleDrive(HttpExchange exchange, TreeMap<String, StoredFile> store, byte[] body)
            throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        // Media downloads come under /download.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/download/", "/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/upload/drive/v3/files") && "POST".equals(method)) {
            // A resumable upload starts with the file's metadata; its bytes follow in PUTs to the
            // address this answer gives.
            StoredFile file = driveFile(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            uploads.put(file.id, file);
            exchange.getResponseHeaders().set("Location", "https://" + exchange.getRequestHeaders().getFirst("Host")
                    + path + "?uploadType=resumable&upload_id=" + file.id);
            send(exchange, 200, new byte[0]);
        } else if (path.equals("/upload/drive/v3/files") && "PUT".equals(method)) {
            StoredFile file = uploads.get(query.get("upload_id"));
            if (file == null) {
                send(exchange, 404, googleOrGraphError("drive", 404, "notFound", "No such upload"));
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(file.bytes);
            bytes.write(body);
            file.bytes = bytes.toByteArray();
            // Content-Range: "bytes FIRST-LAST/TOTAL"; the upload ends when all TOTAL bytes are in.
            String range = exchange.getRequestHeaders().getFirst("Content-Range");
            String total = range == null ? "*" : range.substring(range.indexOf('/') + 1);
            // A total of "*", or no Content-Range at all, ends the upload at once, while in
            // Google's resumable protocol "*" means the size is not known yet and the server
            // answers 308 to wait for more bytes.
            if (!"*".equals(total) && file.bytes.length < Long.parseLong(total)) {
                exchange.getResponseHeaders().set("Range", "bytes=0-" + (file.bytes.length - 1));
                send(exchange, 308, new byte[0]);
                return;
            }
            uploads.remove(file.id);
            file.modified = System.currentTimeMillis();
            store.put(file.id, file);
            send(exchange, 200, driveJson(file).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/drive/v3/files") && "POST".equals(method)) {
            StoredFile file = driveFile(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            file.modified = System.currentTimeMillis();
            store.put(file.id, file);
            send(exchange, 200, driveJson(file).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/drive/v3/files")) {
            JSONArray list = new JSONArray();
            for (StoredFile file : store.values()) {
                list.put(driveJson(file));
            }
            send(exchange, 200, new JSONObject().put("kind", "drive#fileList").put("files", list).toString()
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/drive/v3/files/")) {
            String id = path.substring("/drive/v3/files/".length());
            StoredFile file = store.get(id);
            if (file == null) {
                send(exchange, 404, googleOrGraphError("drive", 404, "notFound", "File not found: " + id));
            } else if ("media".equals(query.get("alt"))) {
                exchange.getResponseHeaders().set("Content-Type", file.mimeType);
                send(exchange, 200, file.bytes);
            } else {
                // Real Drive v3 returns only kind, id, name and mimeType unless the fields
                // parameter asks for more, while this stub always adds parents, size and
                // modifiedTime.
                send(exchange, 200, driveJson(file).toString().getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 404, googleOrGraphError("drive", 404, "notFound", "Unknown route"));
        }
    }

    /** OneDrive (Graph): items addressed by path under the drive's root, "root:/PATH:/ACTION". */
    private void oneDrive(HttpExchange exchange, TreeMap<String, StoredFile> store, byte[] body)
            throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        int action = path.lastIndexOf(":/");
        if (!path.startsWith(GRAPH_ROOT) || action < GRAPH_ROOT.length()) {
            send(exchange, 400, googleOrGraphError("onedrive", 400, "invalidRequest", "Unknown route"));
            return;
        }
        String item = path.substring(GRAPH_ROOT.length(), action);
        String what = exchange.getRequestMethod() + " " + path.substring(action + 2);
        // The answer is always 201, even when the path already held a file, whereas Microsoft
        // Graph answers 200 for a replaced item; any conflictBehavior in the query is ignored.
        if (what.equals("PUT content")) {
            send(exchange, 201, graphItem(put(store, item, body)).toString().getBytes(StandardCharsets.UTF_8));
        } else if (what.equals("GET content") && store.containsKey(item.toLowerCase(Locale.ROOT))) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            send(exchange, 200, store.get(item.toLowerCase(Locale.ROOT)).bytes);
        } else if (what.equals("GET children") && !children(store, item).isEmpty()) {
            JSONArray value = new JSONArray();
            for (StoredFile child : children(store, item)) {
                value.put(graphItem(child));
            }
            send(exchange, 200, new JSONObject().put("value", value).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, googleOrGraphError("onedrive", 404, "itemNotFound", "The resource could not be found."));
        }
    }

    /** Stores a file by path (Dropbox, OneDrive), in place of one already there. */
    private StoredFile put(TreeMap<String, StoredFile> store, String path, byte[] bytes) {
        StoredFile file = new StoredFile();
        file.path = path;
        file.name = path.substring(path.lastIndexOf('/') + 1);
        file.mimeType = "application/octet-stream";
        file.bytes = bytes;
        file.modified = System.currentTimeMillis();
        file.rev = Long.toHexString(revision++);
        file.id = file.rev;
        store.put(path.toLowerCase(Locale.ROOT), file);
        return file;
    }

    /** The files right inside a folder, by path. */
    private static List<StoredFile> children(TreeMap<String, StoredFile> store, String folder) {
        String prefix = folder.toLowerCase(Locale.ROOT) + "/";
        List<StoredFile> children = new ArrayList<>();
        for (Map.Entry<String, StoredFile> entry : store.entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getKey().indexOf('/', prefix.length()) < 0) {
                children.add(entry.getValue());
            }
        }
        return children;
    }

    private StoredFile driveFile(JSONObject metadata) throws JSONException {
        StoredFile file = new StoredFile();
        file.id = "1" + Long.toHexString(revision++) + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        file.name = metadata.optString("name", "Untitled");
        file.mimeType = metadata.optString("mimeType", "application/octet-stream");
        JSONArray parents = metadata.optJSONArray("parents");
        for (int i = 0; parents != null && i < parents.length(); i++) {
            file.parents.add(parents.getString(i));
        }
        return file;
    }

    private static JSONObject driveJson(StoredFile file) throws JSONException {
        return new JSONObject().put("kind", "drive#file").put("id", file.id).put("name", file.name)
                .put("mimeType", file.mimeType).put("parents", new JSONArray(file.parents))
                .put("size", String.valueOf(file.bytes.length)).put("modifiedTime", time(file.modified));
    }

    private static JSONObject graphItem(StoredFile file) throws JSONException {
        return new JSONObject().put("id", file.id).put("name", file.name).put("size", file.bytes.length)
                .put("lastModifiedDateTime", time(file.modified))
                .put("file", new JSONObject().put("mimeType", file.mimeType));
    }

    private static byte[] googleOrGraphError(String drive, int status, String code, String message) throws JSONException {
        JSONObject error = new JSONObject().put("code", "drive".equals(drive) ? (Object) status : code).put("message", message);
        if ("drive".equals(drive)) {
            error.put("errors", new JSONArray().put(new JSONObject().put("reason", code).put("message", message)));
        }
        return new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] out) throws IOException {
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** The account of an email; its id (40 characters, as Dropbox's) follows from the email. */
    private static JSONObject fullAccount(String email) throws JSONException {
        String id = "dbid:" + (UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "") + "abc");
        String name = email.substring(0, email.indexOf('@'));
        // Whatever the email, the account comes back as a verified basic account with locale "en"
        // and a user root, fixed values rather than anything stored for that account.
        return new JSONObject().put("account_id", id)
                .put("name", new JSONObject().put("given_name", name).put("surname", "").put("familiar_name", name)
                        .put("display_name", name).put("abbreviated_name", name.substring(0, 1).toUpperCase(Locale.ROOT)))
                .put("email", email).put("email_verified", true).put("disabled", false).put("locale", "en")
                .put("referral_link", "https://db.tt/" + id.substring(5, 13)).put("is_paired", false)
                .put("account_type", new JSONObject().put(".tag", "basic"))
                .put("root_info", new JSONObject().put(".tag", "user").put("root_namespace_id", "1")
                        .put("home_namespace_id", "1"));
    }

    private static JSONObject metadata(StoredFile file) throws JSONException {
        String time = time(file.modified);
        return new JSONObject().put(".tag", "file").put("name", file.name)
                .put("id", "id:" + file.rev).put("client_modified", time).put("server_modified", time)
                .put("rev", file.rev).put("size", file.bytes.length)
                .put("path_lower", file.path.toLowerCase(Locale.ROOT)).put("path_display", file.path);
    }

    private static byte[] error(String error, String summary) throws JSONException {
        Object value = error.startsWith("{") ? new JSONObject(error) : new JSONObject().put(".tag", error);
        return new JSONObject().put("error_summary", summary).put("error", value).toString()
                .getBytes(StandardCharsets.UTF_8);
    }
}
