// Stand-in for the maker's sync service (what the sync SDK in com.obrevio.syncsdk talks to): the
// real one can't be had, so this server on this machine keeps each partition's (team's)
// operations in memory, numbers them with server versions, answers the SDK's REST calls
// (sync/baseConfig, addOperation, getDiffOperations, downloadStream, refreshServerVersion) in its
// envelope {"sign": 1, "data": ...}, and serves the realtime channel the SDK opens at
// wss://<host>/event/realtime (connection_init/ack, subscribe/subscribe_success, then one "data"
// event with code 200 for every operation a device adds). The WebSocket is TLS with a localhost
// certificate made at start; certificate() is what a client must trust.
// Start it, then point the SDK at url(): HttpRequest.AUTH_DEVELOP_URL in test mode (SyncHttpMode).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncServer {
    /** The most operations one diff page holds. */
    private static final int LIMIT = 100;

    private final HttpServer http;
    private final Realtime realtime;
    private final HeldCertificate certificate;
    /** Sessions by id, as baseConfig hands them out. */
    private final Map<String, Session> sessions = new HashMap<>();
    /** Each partition's operations in server-version order; an empty partition is at version 1. */
    private final Map<String, List<JSONObject>> operations = new HashMap<>();

    static final class Session {
        String id;
        String uid;
        String deviceId;
        String partitionKey;
        String accessToken;
    }

    public SyncServer() throws IOException {
        certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost").build();
        HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        realtime = new Realtime(new InetSocketAddress("127.0.0.1", 0));
        realtime.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls.sslContext()));
        realtime.setReuseAddr(true);
        realtime.start();
        while (realtime.getPort() == 0) {
            Thread.onSpinWait();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The REST base address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The certificate of the realtime channel, for the client's trust. */
    public X509Certificate certificate() {
        return certificate.certificate();
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        realtime.stop(1000);
    }

    /**
     * Adds one operation to a partition, as a device does through addOperation: it gets the next
     * server version and goes out to every device subscribed to the partition. Returns the version.
     */
    public synchronized long publish(JSONObject operation) throws JSONException {
        List<JSONObject> list = operations.computeIfAbsent(operation.getString("partitionKey"), k -> new ArrayList<>());
        long version = latest(operation.getString("partitionKey")) + 1;
        operation.put("serverVersion", version);
        list.add(operation);
        String event = new JSONObject().put("code", 200).put("operation", operation.toString()).toString();
        realtime.send("/client/" + operation.getString("partitionKey"), event);
        return version;
    }

    /** The rows of a table as the partition's operations leave them, by their _id. */
    public synchronized List<JSONObject> rows(String partitionKey, String tableName) throws JSONException {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject operation : operations.getOrDefault(partitionKey, new ArrayList<>())) {
            if (!tableName.equals(operation.getString("tableName"))) {
                continue;
            }
            JSONArray array = operation.getJSONArray("operationArray");
            for (int i = 0; i < array.length(); i++) {
                JSONObject value = new JSONObject(array.getString(i));
                String id = value.getString("_id");
                if ("delete".equals(operation.getString("operationType"))) {
                    rows.remove(id);
                    continue;
                }
                JSONObject row = rows.containsKey(id) ? rows.get(id) : new JSONObject();
                for (java.util.Iterator<String> keys = value.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, value.get(key));
                }
                rows.put(id, row);
            }
        }
        return new ArrayList<>(rows.values());
    }

    private long latest(String partitionKey) {
        return operations.getOrDefault(partitionKey, new ArrayList<>()).size() + 1;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
        String answer;
        try {
            synchronized (this) {
                answer = answer(path, token, params, body);
            }
        } catch (JSONException e) {
            answer = "{\"sign\":0,\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, String token, Map<String, String> params, String body) throws JSONException {
        switch (path) {
            case "sync/baseConfig": {
                if (token.isEmpty() || params.get("partitionKey") == null) {
                    return fail("Not signed in");
                }
                Session session = new Session();
                session.id = UUID.randomUUID().toString();
                session.uid = params.get("uid");
                session.deviceId = params.get("deviceId");
                session.partitionKey = params.get("partitionKey");
                session.accessToken = UUID.randomUUID().toString();
                sessions.put(session.id, session);
                return ok(new JSONObject().put("accessToken", session.accessToken)
                        .put("refreshToken", UUID.randomUUID().toString())
                        .put("wssHost", "127.0.0.1:" + realtime.getPort())
                        .put("httpHost", "127.0.0.1:" + http.getAddress().getPort())
                        .put("channel", "/client/" + session.partitionKey).put("sessionId", session.id));
            }
            case "sync/addOperation": {
                JSONObject operation = new JSONObject(body).getJSONObject("operation");
                Session session = sessions.get(operation.optString("sessionId"));
                if (session == null || !session.partitionKey.equals(operation.optString("partitionKey"))) {
                    return fail("Unknown session");
                }
                return ok(new JSONObject().put("serverVersion", publish(operation)));
            }
            case "sync/getDiffOperations": {
                Session session = sessions.get(params.get("sessionId"));
                if (session == null) {
                    return fail("Unknown session");
                }
                long from = Long.parseLong(params.getOrDefault("serverVersion", "1"));
                JSONArray diff = new JSONArray();
                for (JSONObject operation : operations.getOrDefault(session.partitionKey, new ArrayList<>())) {
                    if (operation.getLong("serverVersion") >= from && diff.length() < LIMIT) {
                        diff.put(operation);
                    }
                }
                return ok(new JSONObject().put("latestServerVersion", latest(session.partitionKey))
                        .put("limit", LIMIT).put("diffOpArray", diff));
            }
            case "sync/downloadStream": {
                JSONObject request = new JSONObject(body);
                Session session = sessions.get(request.optString("sessionId"));
                if (session == null) {
                    return fail("Unknown session");
                }
                JSONObject data = new JSONObject().put("latestServerVersion", latest(session.partitionKey));
                JSONArray tables = request.getJSONArray("tableNameArray");
                for (int i = 0; i < tables.length(); i++) {
                    JSONArray rows = new JSONArray();
                    for (JSONObject row : rows(session.partitionKey, tables.getString(i))) {
                        rows.put(row.toString());
                    }
                    data.put(tables.getString(i), new JSONObject().put("tableName", tables.getString(i)).put("data", rows));
                }
                return ok(data);
            }
            case "sync/refreshServerVersion":
                return sessions.containsKey(new JSONObject(body).optString("sessionId"))
                        ? ok(new JSONObject()) : fail("Unknown session");
            default:
                return fail("Unknown request " + path);
        }
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("sign", 1).put("data", data).toString();
    }

    private static String fail(String error) throws JSONException {
        return new JSONObject().put("sign", 0).put("error", error).toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The realtime channel: devices subscribe to their partition's channel and get its events. */
    private final class Realtime extends WebSocketServer {
        /** Channel and subscription id of each subscribed connection. */
        private final Map<WebSocket, String[]> subscriptions = new HashMap<>();

        Realtime(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String token = handshake.getFieldValue("Authorization");
            synchronized (SyncServer.this) {
                for (Session session : sessions.values()) {
                    if (session.accessToken.equals(token)) {
                        return;
                    }
                }
            }
            conn.send("{\"type\":\"connection_error\",\"errors\":[{\"errorType\":\"UnauthorizedException\"}]}");
            conn.close(4401, "Unauthorized");
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                JSONObject object = new JSONObject(message);
                switch (object.optString("type")) {
                    case "connection_init":
                        conn.send("{\"type\":\"connection_ack\",\"connectionTimeoutMs\":300000}");
                        break;
                    case "subscribe":
                        synchronized (subscriptions) {
                            subscriptions.put(conn, new String[]{object.getString("channel"), object.getString("id")});
                        }
                        conn.send(new JSONObject().put("type", "subscribe_success").put("id", object.getString("id")).toString());
                        break;
                    case "publish":
                        conn.send(new JSONObject().put("type", "publish_success").put("id", object.optString("id")).toString());
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                conn.send("{\"type\":\"error\"}");
            }
        }

        void send(String channel, String event) throws JSONException {
            synchronized (subscriptions) {
                for (Map.Entry<WebSocket, String[]> entry : subscriptions.entrySet()) {
                    if (entry.getValue()[0].equals(channel) && entry.getKey().isOpen()) {
                        entry.getKey().send(new JSONObject().put("type", "data").put("id", entry.getValue()[1])
                                .put("event", event).toString());
                    }
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (subscriptions) {
                subscriptions.remove(conn);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }
}
