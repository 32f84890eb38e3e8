// Stand-in for Dropbox's API and content servers, which can't be had here: a small HTTPS server on
// this machine that keeps accounts and their files in memory and answers the routes the app's
// Dropbox client (the real dropbox-core-sdk) calls: users/get_current_account, files/upload,
// files/list_folder and files/download, in Dropbox's JSON. It answers under Dropbox's own host
// names: the client reaches it through the HTTPS proxy it also runs (the JVM's proxy settings
// https.proxyHost/https.proxyPort = 127.0.0.1/proxyPort() point it there), and its certificate,
// made at start, is certificate(), which the client must trust. newAccount makes an account and
// gives its token.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import com.dropbox.core.DbxHost;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropboxServer {
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final HeldCertificate certificate;
    /** Account ids and emails by access token. */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** Each account's files by lower-case path. */
    private final Map<String, TreeMap<String, StoredFile>> files = new HashMap<>();
    private long revision = 0x100000000L;

    static final class StoredFile {
        String path;
        byte[] bytes;
        long modified;
        String rev;
    }

    public DropboxServer() throws IOException {
        HeldCertificate.Builder names = new HeldCertificate.Builder();
        for (String name : new String[]{DbxHost.DEFAULT.getApi(), DbxHost.DEFAULT.getContent(),
                DbxHost.DEFAULT.getWeb(), DbxHost.DEFAULT.getNotify()}) {
            names.addSubjectAlternativeName(name);
        }
        certificate = names.build();
        HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls.sslContext()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel, "dropbox-proxy");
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

    /** A new account with this email; returns its access token. */
    public synchronized String newAccount(String email) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String id = "dbid:" + (UUID.randomUUID().toString().replace("-", "") + "abc").substring(0, 35);
        accounts.put(token, new String[]{id, email});
        files.put(id, new TreeMap<>());
        return token;
    }

    /** The paths of an account's files. */
    public synchronized java.util.Set<String> paths(String token) {
        java.util.Set<String> paths = new java.util.TreeSet<>();
        for (StoredFile file : files.get(accounts.get(token)[0]).values()) {
            paths.add(file.path);
        }
        return paths;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String[] account;
        synchronized (this) {
            account = header == null ? null : accounts.get(header.replace("Bearer ", ""));
        }
        int status = 200;
        byte[] out;
        String result = null;
        try {
            if (account == null) {
                status = 401;
                out = error("invalid_access_token", "invalid_access_token/");
            } else {
                String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
                synchronized (this) {
                    TreeMap<String, StoredFile> store = files.get(account[0]);
                    switch (exchange.getRequestURI().getPath()) {
                        case "/2/users/get_current_account":
                            out = fullAccount(account).toString().getBytes(StandardCharsets.UTF_8);
                            break;
                        case "/2/files/upload": {
                            String path = new JSONObject(arg).getString("path");
                            StoredFile file = new StoredFile();
                            file.path = path;
                            file.bytes = body;
                            file.modified = System.currentTimeMillis();
                            file.rev = Long.toHexString(revision++);
                            store.put(path.toLowerCase(Locale.ROOT), file);
                            out = metadata(file).toString().getBytes(StandardCharsets.UTF_8);
                            break;
                        }
                        case "/2/files/list_folder": {
                            String folder = new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("path")
                                    .toLowerCase(Locale.ROOT) + "/";
                            JSONArray entries = new JSONArray();
                            for (Map.Entry<String, StoredFile> entry : store.entrySet()) {
                                if (entry.getKey().startsWith(folder) && entry.getKey().indexOf('/', folder.length()) < 0) {
                                    entries.put(metadata(entry.getValue()));
                                }
                            }
                            if (entries.length() == 0) {
                                status = 409;
                                out = error("{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}", "path/not_found/");
                            } else {
                                out = new JSONObject().put("entries", entries).put("cursor", UUID.randomUUID().toString())
                                        .put("has_more", false).toString().getBytes(StandardCharsets.UTF_8);
                            }
                            break;
                        }
                        case "/2/files/download": {
                            StoredFile file = store.get(new JSONObject(arg).getString("path").toLowerCase(Locale.ROOT));
                            if (file == null) {
                                status = 409;
                                out = error("{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}", "path/not_found/");
                            } else {
                                result = metadata(file).toString();
                                out = file.bytes;
                            }
                            break;
                        }
                        default:
                            status = 404;
                            out = "Unknown route".getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (JSONException e) {
            status = 400;
            out = ("Error in call: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        if (result != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Dropbox-API-Result", result);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject fullAccount(String[] account) throws JSONException {
        String name = account[1].substring(0, account[1].indexOf('@'));
        return new JSONObject().put("account_id", account[0])
                .put("name", new JSONObject().put("given_name", name).put("surname", "").put("familiar_name", name)
                        .put("display_name", name).put("abbreviated_name", name.substring(0, 1).toUpperCase(Locale.ROOT)))
                .put("email", account[1]).put("email_verified", true).put("disabled", false).put("locale", "en")
                .put("referral_link", "https://db.tt/" + account[0].substring(5, 13)).put("is_paired", false)
                .put("account_type", new JSONObject().put(".tag", "basic"))
                .put("root_info", new JSONObject().put(".tag", "user").put("root_namespace_id", "1")
                        .put("home_namespace_id", "1"));
    }

    private static JSONObject metadata(StoredFile file) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = format.format(new Date(file.modified));
        return new JSONObject().put(".tag", "file").put("name", file.path.substring(file.path.lastIndexOf('/') + 1))
                .put("id", "id:" + file.rev).put("client_modified", time).put("server_modified", time)
                .put("rev", file.rev).put("size", file.bytes.length)
                .put("path_lower", file.path.toLowerCase(Locale.ROOT)).put("path_display", file.path);
    }

    private static byte[] error(String error, String summary) throws JSONException {
        Object value = error.startsWith("{") ? new JSONObject(error) : new JSONObject().put(".tag", error);
        return new JSONObject().put("error_summary", summary).put("error", value).toString()
                .getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
