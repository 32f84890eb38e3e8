// Stand-in for the maker's account and file servers (and the login of the Realm app): the real
// ones can't be had, so this small HTTP server on this machine keeps accounts, verification codes
// and uploaded files in memory and answers the app's scripts in their envelope
// {"sign": 1, "data": {...}} (sign 11: wrong password, 12: unknown user, 0 with "error": refused).
// Start it, then point the app at url(): HttpRequest's sandbox addresses in test mode
// (PhpHttpMode), and App.setBaseUrl for the Realm app. A verification code is "mailed" by keeping
// it here, where codeFor(email) reads it as a mail client would.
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
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** Accounts by email. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Files by "uid/name". */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Invite codes by uid, the inviter of each uid that took a code, each inviter's invitees. */
    private final Map<String, String> inviteCodes = new HashMap<>();
    private final Map<String, String> redeemed = new HashMap<>();
    private final Map<String, JSONArray> invitees = new HashMap<>();
    /** Release notes by language. */
    private final Map<String, JSONArray> versionMsgs = new HashMap<>();
    /** The cloud space an accepted invite gives, in MB. */
    private static final int INVITE_AWARD_MB = 500;

    static final class Account {
        String uid;
        String email;
        String password;
        String token;
        String teamId;
        String code;
        String specialRegist;
        boolean verified;
        boolean syncCloud = true;
    }

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address, ending in "/", e.g. http://127.0.0.1:40123/ . */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verification code sent to this address, or null. */
    public synchronized String codeFor(String email) {
        Account account = accounts.get(email);
        return account == null ? null : account.code;
    }

    /** Publishes a release note (id, version, publishTime, title, intro, boldWords, image) for a language. */
    public synchronized void addVersionMsg(String language, JSONObject note) {
        versionMsgs.computeIfAbsent(language, k -> new JSONArray()).put(note);
    }

    private String emailOf(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account.email;
            }
        }
        return uid;
    }

    public synchronized byte[] file(String uid, String name) {
        return files.get(uid + "/" + name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            params.putAll(form(query));
        }
        Map<String, byte[]> parts = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), params, parts);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        String answer;
        try {
            synchronized (this) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), path, exchange, body, params, parts);
            }
        } catch (JSONException e) {
            answer = fail(0, e.getMessage());
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String script, String path, HttpExchange exchange, byte[] body,
                          Map<String, String> params, Map<String, byte[]> parts) throws JSONException {
        String[] basic = basic(exchange.getRequestHeaders().getFirst("Authorization"));
        switch (script) {
            case "checkEmailExist.php": {
                Account account = accounts.get(params.get("email"));
                return ok(new JSONObject().put("result", account != null && account.verified ? 1 : 0));
            }
            case "regist.php": {
                JSONObject object = new JSONObject(new String(body, StandardCharsets.UTF_8));
                if (basic == null || !basic[0].equals(object.optString("email"))) {
                    return fail(0, "Missing credentials");
                }
                Account existing = accounts.get(basic[0]);
                if (existing != null && existing.verified) {
                    return fail(0, "This email is already registered");
                }
                Account account = new Account();
                account.uid = hex(12);
                account.email = basic[0];
                account.password = basic[1];
                account.teamId = hex(12);
                account.specialRegist = object.optString("special_regist", "");
                account.code = code();
                accounts.put(account.email, account);
                return ok(new JSONObject().put("mongoUid", account.uid).put("email", account.email)
                        .put("special_regist", account.specialRegist));
            }
            case "sendRegistEmail.php":
            case "sendForgetEmail.php": {
                Account account = accounts.get(params.get("email"));
                if (account == null) {
                    return fail(12, "unknown user");
                }
                account.code = code();
                return ok(new JSONObject());
            }
            case "verifyEmailCode.php": {
                Account account = accounts.get(params.get("email"));
                if (account == null || account.code == null || !account.code.equals(params.get("code"))) {
                    return fail(0, "The verification code is incorrect");
                }
                account.verified = true;
                account.code = null;
                return ok(user(account));
            }
            case "login.php": {
                if (basic == null) {
                    return fail(0, "Third-party sign-in is not available here");
                }
                Account account = accounts.get(basic[0]);
                if (account == null || !account.verified) {
                    return fail(12, "unknown user");
                }
                if (!account.password.equals(basic[1])) {
                    return fail(11, "wrong password");
                }
                account.token = hex(24);
                return ok(user(account));
            }
            case "checkUserStatus.php": {
                Account account = byToken(null, exchange);
                return account == null ? fail(12, "unknown user") : ok(new JSONObject());
            }
            case "changeUserPwd.php": {
                Account account = byToken(null, exchange);
                if (account == null) {
                    return fail(12, "unknown user");
                }
                if (!account.password.equals(params.get("oldPwd"))) {
                    return fail(11, "wrong password");
                }
                account.password = params.get("newPwd");
                return ok(new JSONObject());
            }
            case "deleteUser.php": {
                Account account = byToken(null, exchange);
                if (account == null) {
                    return fail(12, "unknown user");
                }
                accounts.remove(account.email);
                return ok(new JSONObject());
            }
            case "switchSyncCloud.php": {
                Account account = byToken(null, exchange);
                if (account == null) {
                    return fail(12, "unknown user");
                }
                account.syncCloud = "1".equals(params.get("state"));
                return ok(new JSONObject());
            }
            case "fileUpload.php": {
                byte[] file = parts.get("file");
                if (file == null || params.get("uid") == null) {
                    return fail(0, "No file");
                }
                files.put(params.get("uid") + "/" + params.get("name"), file);
                return ok(new JSONObject().put("name", params.get("name")));
            }
            case "fileDownload.php": {
                byte[] file = files.get(params.get("uid") + "/" + params.get("name"));
                if (file == null) {
                    return fail(0, "No such file");
                }
                return ok(new JSONObject().put("file", Base64.getEncoder().encodeToString(file)));
            }
            case "deleteCloudData.php": {
                JSONArray ids = new JSONArray(params.getOrDefault("ids", "[]"));
                for (int i = 0; i < ids.length(); i++) {
                    String prefix = params.get("uid") + "/" + ids.getString(i);
                    files.keySet().removeIf(key -> key.startsWith(prefix));
                }
                return ok(new JSONObject());
            }
            case "checkUserAnswer.php":
                return ok(new JSONObject().put("answered", 1));
            case "collectUserData.php":
            case "checkUserSurvey.php":
            case "bindFreeSub.php":
                return ok(new JSONObject());
            case "userOrderInfo.php": {
                // The orders the order-verify server (the same backend) has verified are held.
                JSONArray ids = new JSONArray(params.getOrDefault("orderIds", "[]"));
                JSONArray held = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    if (com.obrevio.orderverify.server.OrderVerifyServer.verifiedOrder(ids.optString(i)) != null) {
                        held.put(ids.optString(i));
                    }
                }
                boolean sub = held.length() > 0;
                return ok(new JSONObject().put("sub", sub).put("sub_exp", sub ? 1 : 0).put("free_size", 0)
                        .put("total_cloud_size", 0).put("gifts", new JSONArray())
                        .put("android", new JSONObject().put("base_order_id_array", held)));
            }
            case "sendRedeemCode.php": {
                String code = inviteCodes.get(params.get("uid"));
                if (code == null) {
                    code = hex(4).toUpperCase();
                    inviteCodes.put(params.get("uid"), code);
                }
                return ok(new JSONObject().put("code", code));
            }
            case "verifyRedeemCode.php": {
                // 1: taken, 2: no such code, 4: this account already took an invite, 5: its own code.
                String owner = null;
                for (Map.Entry<String, String> entry : inviteCodes.entrySet()) {
                    if (entry.getValue().equalsIgnoreCase(params.getOrDefault("code", ""))) {
                        owner = entry.getKey();
                    }
                }
                String uid = params.get("uid");
                int result = owner == null ? 2 : owner.equals(uid) ? 5 : redeemed.containsKey(uid) ? 4 : 1;
                if (result == 1) {
                    redeemed.put(uid, owner);
                    invitees.computeIfAbsent(owner, k -> new JSONArray()).put(new JSONObject()
                            .put("name", emailOf(uid)).put("cloud_size", INVITE_AWARD_MB));
                }
                return ok(new JSONObject().put("resultCode", result).put("redeemType", 4)
                        .put("award", result == 1 ? INVITE_AWARD_MB : 0));
            }
            case "activ_inviteCloudMsg.php":
                return ok(new JSONObject().put("list", invitees.getOrDefault(params.get("uid"), new JSONArray())));
            case "getVersionMsg.php":
                return ok(new JSONObject().put("list", versionMsgs.getOrDefault(params.get("language"), new JSONArray())));
            case "userAwardInfo.php":
            case "activityConfig.php":
                return ok(new JSONObject().put("list", new JSONArray()));
            case "login":
                return realmLogin(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            default:
                return fail(0, "Unknown request " + path);
        }
    }

    /** The Realm app's login: the account's id and its current token as password. */
    private String realmLogin(JSONObject credentials) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(credentials.optString("email")) && account.token != null
                    && account.token.equals(credentials.optString("password"))) {
                return "{\"id\":\"" + account.uid + "\"}";
            }
        }
        return "{\"error\":\"invalid username/password\"}";
    }

    private Account byToken(String token, HttpExchange exchange) {
        if (token == null) {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            token = header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
        }
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject user(Account account) throws JSONException {
        return new JSONObject().put("mongoUid", account.uid).put("email", account.email)
                .put("token", account.token).put("teamId", account.teamId)
                .put("special_regist", account.specialRegist);
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("sign", 1).put("data", data).toString();
    }

    private static String fail(int sign, String error) {
        try {
            return new JSONObject().put("sign", sign).put("error", error).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] basic(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String text = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.ISO_8859_1);
        int colon = text.indexOf(':');
        return colon < 0 ? null : new String[]{text.substring(0, colon), text.substring(colon + 1)};
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02x", random.nextInt(256)));
        }
        return text.toString();
    }

    private String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Splits a multipart/form-data body: text parts go to params, file parts to parts. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> parts) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int name = headers.indexOf("name=\"");
            if (name < 0) {
                continue;
            }
            String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
            if (headers.contains("filename=")) {
                parts.put(key.equals("files") ? "file" : key, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
