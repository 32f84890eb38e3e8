// Stand-in for the maker's order-verify server (google/order-verify-v2.php and
// google/verify-historyOrder.php), run on this machine: com.obrevio.orderverify.OrderHttpMode's
// server URL setting points the app at it. It checks each receipt it is sent (the purchase's
// JSON as the store signed it): the app id must be the receipt's package, the purchase must be
// in the purchased state and carry an order id, a product and a purchase token. A receipt that
// passes is kept as a verified order and answered as the real server answers ("code" 1 and the
// order under "data"); any other gets "code" 0. Orders are kept in memory, so the maker's other
// servers' stand-ins can look them up (verifiedOrder) and tell which account holds each: the
// account that verified it ("uid"), or the first that binds it (bind).
package com.obrevio.orderverify.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderVerifyServer {
    /** Verified orders by order id, and their order ids by purchase token. */
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private final HttpServer server;

    private OrderVerifyServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of this machine. */
    public static OrderVerifyServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/google/order-verify-v2.php", exchange -> handle(exchange, false));
        server.createContext("/google/verify-historyOrder.php", exchange -> handle(exchange, true));
        server.start();
        return new OrderVerifyServer(server);
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The order this server verified under that id, or null. */
    public static JSONObject verifiedOrder(String orderId) {
        return orderId == null ? null : ORDERS.get(orderId);
    }

    /** Binds an order that no account holds yet to this one. */
    public static void bind(String orderId, String uid) {
        JSONObject order = verifiedOrder(orderId);
        if (order != null && order.optString("uid").isEmpty()) {
            try {
                order.put("uid", uid);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The verified orders an account holds. */
    public static List<JSONObject> ordersOf(String uid) {
        List<JSONObject> held = new ArrayList<>();
        for (JSONObject order : ORDERS.values()) {
            if (!uid.isEmpty() && uid.equals(order.optString("uid"))) {
                held.add(order);
            }
        }
        return held;
    }

    public static void clear() {
        ORDERS.clear();
        TOKENS.clear();
    }

    static JSONObject verify(JSONObject request) throws JSONException {
        JSONObject answer = new JSONObject();
        JSONObject receipt;
        try {
            receipt = new JSONObject(request.optString("receipt"));
        } catch (Exception e) {
            return answer.put("code", 0).put("error", "receipt is not JSON");
        }
        String product = receipt.optString("productId", null);
        JSONArray products = receipt.optJSONArray("productIds");
        if (product == null && products != null && products.length() > 0) {
            product = products.optString(0);
        }
        String orderId = receipt.optString("orderId", "");
        String token = receipt.optString("purchaseToken", "");
        if (!request.optString("appid").equals(receipt.optString("packageName"))) {
            return answer.put("code", 0).put("error", "receipt of another app");
        }
        if (receipt.optInt("purchaseState", 0) != 0) {
            return answer.put("code", 0).put("error", "not purchased");
        }
        if (orderId.isEmpty() || token.isEmpty() || product == null || product.isEmpty()) {
            return answer.put("code", 0).put("error", "incomplete receipt");
        }
        long start = receipt.optLong("purchaseTime") / 1000;
        JSONObject known = ORDERS.get(orderId);
        String uid = known != null && !known.optString("uid").isEmpty() ? known.optString("uid") : request.optString("uid");
        JSONObject order = new JSONObject()
                .put("uid", uid)
                .put("orderId", orderId)
                .put("productId", product)
                .put("startTime", String.valueOf(start))
                .put("autoRenewEnabled", receipt.optBoolean("autoRenewing"));
        ORDERS.put(orderId, order);
        TOKENS.put(token, orderId);
        return answer.put("code", 1).put("data", order);
    }

    static JSONObject history(JSONObject request) throws JSONException {
        String orderId = TOKENS.get(request.optString("purchaseToken"));
        if (orderId == null) {
            return new JSONObject().put("sign", 0);
        }
        JSONObject item = new JSONObject().put("productId", ORDERS.get(orderId).optString("productId"));
        return new JSONObject().put("sign", 1)
                .put("data", new JSONObject().put("lineItems", new JSONArray().put(item)));
    }

    private static void handle(HttpExchange exchange, boolean history) throws IOException {
        try {
            JSONObject request = read(exchange);
            answer(exchange, history ? history(request) : verify(request));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void answer(HttpExchange exchange, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
