// Stand-in for the maker's account and file servers (and the login of the Realm app): the real
// ones can't be had, so this small HTTP server on this machine keeps accounts, verification codes
// and uploaded files in memory and answers the app's scripts in their envelope
// {"sign": 1, "data": {...}} (sign 11: wrong password, 12: unknown user, 0 with "error": refused).
// Start it, then point the app at url(): HttpRequest's sandbox addresses in test mode
// (PhpHttpMode), and App.setBaseUrl for the Realm app. A verification code is "mailed" by keeping
// it here, where codeFor(email) reads it as a mail client would.
// What it answers comes from what it holds: the orders the order-verify stand-in verified (by
// product: premium, lifetime or cloud space, bound to the account that first sends them), the plan
// sizes, each user's awards (invite rewards it recorded, those given with addAward) and what was
// spent of them, the device limits and share awards (settings held here, setLimit/setShareAward,
// and what each device has used), one survey (setSurvey) and who answered what, the plan groups
// (addPlanGroup) each user is given in turn, and the medals (addMedal) got by the missions each
// user reports. A share link is the PDF stored under the key and name sent, downloaded from its
// link at this address (GET /share/KEY/NAME). handOn(tools) lets it answer the tool server's
// scripts at the same address, as the maker's one host does.
// It keeps each account's cloud sync state (switchSyncCloud, on until turned off), answers it and,
// once syncUsers(sync) is called, sets it in the account's user record (RlmUser's is_sync_cloud) on
// that sync server, which carries it to the account's devices.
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
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.obrevio.orderverify.server.OrderVerifyServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {
    private final HttpServer server;
    private final SlashFront front;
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
    /** Plan sizes in MB: the free plan (the app's own default), premium, and each cloud-space product. */
    private static final int FREE_MB = 200;
    private static final int PREMIUM_MB = 10240;
    private static final Map<String, Integer> CLOUD_MB = Map.of("bs_ts_10cloud_01", 10240, "bs_ts_100cloud_01", 102400);
    /** The awards each uid holds by type (cloud: invite rewards in MB; share: shares from activities): total and used. */
    private final Map<String, Map<String, int[]>> awards = new HashMap<>();
    /** Shared PDFs by "key/name" (name, bytes and link). */
    private final Map<String, Object[]> shared = new HashMap<>();
    /** The plan groups the subscription pages are offered in, and the group each user or device was given. */
    private final List<JSONObject> planGroups = new ArrayList<>();
    private final Map<String, JSONObject> planOf = new HashMap<>();
    /** Medals (id, mission and how many times), each uid's missions done, and its medals with when each was got. */
    private final List<Object[]> medals = new ArrayList<>();
    private final Map<String, Map<String, Integer>> missionsDone = new HashMap<>();
    private final Map<String, Map<String, Long>> medalsGot = new HashMap<>();
    /** Activities the reward-offers screen lists. */
    private final JSONArray activities = new JSONArray();
    /** Device limits by point name (share, batch, dailyPopupAds), the free shares a device gets, and what each device used. */
    private final Map<String, int[]> limits = new HashMap<>();
    private int shareAward = 3;
    private final Map<String, Integer> sharesUsed = new HashMap<>();
    /** The survey's type and address, who took it (uid or device id), and who answered the "about you" questions. */
    private String surveyType;
    private String surveyUrl;
    private final Set<String> surveyed = new HashSet<>();
    private final Set<String> answered = new HashSet<>();
    private ToolServer tools;
    private SyncServer sync;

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
        front = new SlashFront(server);
    }

    /** The base address, ending in "/", e.g. http://127.0.0.1:40123/ . */
    public String url() {
        return "http://127.0.0.1:" + front.port() + "/";
    }

    public void stop() {
        front.stop();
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

    /** Publishes an activity (name, title, desc, url, cover_url, show_type, show_in_list, show_rule). */
    public synchronized void addActivity(JSONObject activity) {
        activities.put(activity);
    }

    /** The limit counts of a point (share: the share modes that offer a plan; batch; dailyPopupAds). */
    public synchronized void setLimit(String point, int... counts) {
        limits.put(point, counts);
    }

    /** The free shares each device gets. */
    public synchronized void setShareAward(int total) {
        shareAward = total;
    }

    /** The survey of this type (e.g. "ration") at this address, offered to whoever has not taken it. */
    public synchronized void setSurvey(String type, String url) {
        surveyType = type;
        surveyUrl = url;
    }

    /** Gives a user awards of a type (e.g. the shares an activity rewards). */
    public synchronized void addAward(String uid, String type, int count) {
        awards.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(type, k -> new int[2])[0] += count;
    }

    /** A plan group (the SubsABTestBean fields: week/month/year product and plan ids, project_code, version). */
    public synchronized void addPlanGroup(JSONObject plans) {
        planGroups.add(plans);
    }

    /** A medal got by doing a mission (login, share_doc) this many times. */
    public synchronized void addMedal(String medalId, String missionKey, int times) {
        medals.add(new Object[]{medalId, missionKey, times});
    }

    /** Answers the tool server's scripts too, at this address. */
    public void handOn(ToolServer tools) {
        this.tools = tools;
    }

    /** Keeps the cloud sync state of each account in its user record on this sync server too. */
    public void syncUsers(SyncServer sync) {
        this.sync = sync;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/share/")) {
            download(exchange);
            return;
        }
        if (tools != null && tools.serves(path.substring(path.lastIndexOf('/') + 1))) {
            tools.handle(exchange);
            return;
        }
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
        } else if (type != null && (type.startsWith("application/json") || type.startsWith("text/plain"))) {
            json(body, params);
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
                if (sync != null) {
                    sync.publish(new JSONObject().put("_id", hex(12)).put("partitionKey", account.teamId)
                            .put("tableName", "RlmUser").put("operationType", "update").put("deviceId", "server")
                            .put("createTimeStampMs", System.currentTimeMillis()).put("operationArray", new JSONArray()
                                    .put(new JSONObject().put("_id", account.uid).put("is_sync_cloud", account.syncCloud).toString())));
                }
                return ok(new JSONObject().put("state", account.syncCloud ? 1 : 0));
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
            case "collectUserData.php":
                answered.add(params.get("uid"));
                return ok(new JSONObject());
            case "checkUserAnswer.php":
                return ok(new JSONObject().put("answered", answered.contains(params.get("uid")) ? 1 : 0));
            case "checkUserSurvey.php": {
                String who = respondent(params);
                JSONObject survey = new JSONObject();
                if (surveyUrl != null && surveyType.equals(params.get("type")) && !surveyed.contains(who)) {
                    survey.put("url", surveyUrl + "?uid=" + params.getOrDefault("uid", "") + "&deviceId=" + params.getOrDefault("deviceId", ""));
                }
                return ok(survey);
            }
            case "collectSurvey.php":
                // The survey page posts its answers with the uid and device id its address carried.
                surveyed.add(respondent(params));
                return ok(new JSONObject());
            case "bindFreeSub.php":
                return ok(new JSONObject());
            case "userOrderInfo.php":
                return ok(orderInfo(params.get("uid"), new JSONArray(params.getOrDefault("orderIds", "[]"))));
            case "checkOrderStatus.php": {
                // Which other accounts hold these orders: premium ones, then 10 GB and 100 GB cloud space.
                JSONObject status = new JSONObject().put("email_info_array", new JSONArray())
                        .put("cloud_10_info_array", new JSONArray()).put("cloud_100_info_array", new JSONArray());
                JSONArray ids = new JSONArray(params.getOrDefault("orderIds", "[]"));
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject order = OrderVerifyServer.verifiedOrder(ids.optString(i));
                    String owner = order == null ? "" : order.optString("uid");
                    if (!owner.isEmpty() && !owner.equals(params.get("uid"))) {
                        Integer cloud = CLOUD_MB.get(order.optString("productId"));
                        String list = cloud == null ? "email_info_array" : cloud == 10240 ? "cloud_10_info_array" : "cloud_100_info_array";
                        status.getJSONArray(list).put(new JSONObject().put("email", emailOf(owner)).put("loginType", "0"));
                    }
                }
                return ok(status);
            }
            case "checkPurchaseSuggest.php": {
                // Advises against buying what the account already holds: premium, or the same cloud space.
                Integer wanted = CLOUD_MB.get(params.get("productId"));
                for (JSONObject order : OrderVerifyServer.ordersOf(params.getOrDefault("uid", ""))) {
                    Integer cloud = CLOUD_MB.get(order.optString("productId"));
                    if (wanted == null ? cloud == null : wanted.equals(cloud)) {
                        return ok(new JSONObject().put("suggest", 0).put("message", "This account already holds "
                                + order.optString("productId") + " (order " + order.optString("orderId")
                                + "). Restore it on this device instead of buying it again."));
                    }
                }
                return ok(new JSONObject().put("suggest", 1));
            }
            case "deviceConfig.php": {
                JSONArray limitInfo = new JSONArray();
                for (Map.Entry<String, int[]> limit : limits.entrySet()) {
                    JSONArray counts = new JSONArray();
                    for (int count : limit.getValue()) {
                        counts.put(count);
                    }
                    limitInfo.put(new JSONObject().put("point_name", limit.getKey()).put("limit_counts", counts));
                }
                int used = sharesUsed.getOrDefault(params.get("deviceId"), 0);
                return ok(new JSONObject().put("limitinfo", limitInfo.toString()).put("awardInfos", new JSONArray()
                        .put(award("share", shareAward, used))));
            }
            case "deviceAwardConsume.php":
                sharesUsed.merge(params.get("deviceId"), Integer.parseInt(params.getOrDefault("use_count", "0")), Integer::sum);
                return ok(new JSONObject());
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
                    addAward(owner, "cloud", INVITE_AWARD_MB);
                    addAward(uid, "cloud", INVITE_AWARD_MB);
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
            case "userAwardInfo.php": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, int[]> held : awards.getOrDefault(params.get("uid"), Map.of()).entrySet()) {
                    list.put(award(held.getKey(), held.getValue()[0], held.getValue()[1]));
                }
                return ok(new JSONObject().put("list", list));
            }
            case "activityAwardConsume.php": {
                int[] held = awards.getOrDefault(params.get("uid"), Map.of()).get(params.get("award_type"));
                int count = Integer.parseInt(params.getOrDefault("use_count", "0"));
                if (held == null || held[0] - held[1] < count) {
                    return fail(0, "Not enough " + params.get("award_type") + " awards");
                }
                held[1] += count;
                return ok(award(params.get("award_type"), held[0], held[1]));
            }
            case "createShareLink.php": {
                byte[] file = parts.get("file");
                String key = params.get("key");
                String name = params.get("name");
                if (file == null || key == null || name == null) {
                    return fail(0, "No file");
                }
                String link = url() + "share/" + encode(key) + "/" + encode(name);
                shared.put(key + "/" + name, new Object[]{name, file, link});
                return ok(new JSONObject().put("link", link));
            }
            case "checkShareLink.php": {
                // The link the app was opened with, or its id ("key/name").
                String link = params.getOrDefault("link", "");
                int at = link.indexOf("/share/");
                String id = at < 0 ? link : URLDecoder.decode(link.substring(at + 7), StandardCharsets.UTF_8);
                Object[] file = shared.get(id);
                JSONObject answer = new JSONObject().put("link_id", id).put("expired", file == null);
                if (file != null) {
                    answer.put("file_name", file[0]).put("file_size", String.valueOf(((byte[]) file[1]).length))
                            .put("download_address", file[2]);
                }
                return ok(answer);
            }
            case "bindShareLinkRelation.php":
                if (!shared.containsKey(params.get("linkId"))) {
                    return fail(0, "No such link");
                }
                return ok(new JSONObject());
            case "marketDistribution.php": {
                // Each user (or device) is given the next plan group in turn, and keeps it.
                if (planGroups.isEmpty()) {
                    return fail(0, "No plan groups");
                }
                return ok(planOf.computeIfAbsent(respondent(params), k -> planGroups.get(planOf.size() % planGroups.size())));
            }
            case "medal_completeMission.php": {
                Account account = byToken(null, exchange);
                if (account == null) {
                    return fail(12, "unknown user");
                }
                Map<String, Integer> done = missionsDone.computeIfAbsent(account.uid, k -> new HashMap<>());
                JSONArray missions = new JSONArray(params.getOrDefault("missionArray", "[]"));
                for (int i = 0; i < missions.length(); i++) {
                    done.merge(missions.getJSONObject(i).getString("missionKey"), 1, Integer::sum);
                }
                // A medal is got once its mission is done often enough; the answer names the last one got.
                Map<String, Long> got = medalsGot.computeIfAbsent(account.uid, k -> new LinkedHashMap<>());
                for (Object[] medal : medals) {
                    if (!got.containsKey(medal[0]) && done.getOrDefault(medal[1], 0) >= (int) medal[2]) {
                        got.put((String) medal[0], System.currentTimeMillis());
                    }
                }
                String last = "";
                for (String medal : got.keySet()) {
                    last = medal;
                }
                return ok(new JSONObject().put("newMedalId", last).put("lastGetTime", got.getOrDefault(last, 0L)));
            }
            case "pdfConvertMerge.php": {
                // The conversions this device made signed out (since its first start) become the account's.
                Account account = byToken(params.get("token"), exchange);
                if (account == null || tools == null) {
                    return fail(12, "unknown user");
                }
                return new JSONObject().put("sign", 1).put("data", tools.merge(params.get("deviceId"),
                        Long.parseLong(params.getOrDefault("since", "0")), account.uid)).toString();
            }
            case "activityConfig.php":
                return ok(new JSONObject().put("list", activities));
            case "login":
                return realmLogin(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            default:
                return fail(0, "Unknown request " + path);
        }
    }

    /**
     * What an account holds: the verified orders bound to it (orders sent without an owner are bound
     * to it now) or, signed out, the verified orders sent. A premium or lifetime order makes it
     * premium (sub_exp 1) with the premium plan's space; cloud space alone gives its expiry as
     * sub_exp; the total adds the plan, the cloud space and the invite rewards.
     */
    private JSONObject orderInfo(String uid, JSONArray ids) throws JSONException {
        List<JSONObject> held = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject order = OrderVerifyServer.verifiedOrder(ids.optString(i));
            if (order != null && (uid == null || uid.isEmpty()) && order.optString("uid").isEmpty()) {
                held.add(order);
            } else if (order != null && uid != null && !uid.isEmpty()) {
                OrderVerifyServer.bind(order.optString("orderId"), uid);
            }
        }
        if (uid != null && !uid.isEmpty()) {
            held.addAll(OrderVerifyServer.ordersOf(uid));
        }
        boolean premium = false;
        boolean lifetime = false;
        long cloudExp = 0;
        int cloudMb = 0;
        JSONObject android = new JSONObject();
        JSONArray base = new JSONArray();
        for (JSONObject order : held) {
            Integer cloud = CLOUD_MB.get(order.optString("productId"));
            if (cloud == null) {
                premium = true;
                lifetime |= order.optString("productId").contains("lifetime");
                base.put(order.optString("orderId"));
            } else {
                long exp = expiry(order);
                String add = cloud == 10240 ? "add_10" : "add_100";
                android.put(add + "_exp", exp).put(add + "_size", cloud);
                cloudExp = Math.max(cloudExp, exp);
                cloudMb += cloud;
            }
        }
        int plan = premium ? PREMIUM_MB : FREE_MB;
        int total = plan + cloudMb + awards.getOrDefault(uid, Map.of()).getOrDefault("cloud", new int[2])[0];
        return new JSONObject().put("sub", premium || cloudMb > 0).put("sub_exp", premium ? 1 : cloudExp)
                .put("sub_life", lifetime).put("free_size", plan).put("total_cloud_size", total)
                .put("gifts", new JSONArray()).put("android", android.put("base_order_id_array", base));
    }

    /** A renewing order's next end: its start plus whole months, past now; one that does not renew ends a month after it started. */
    private static long expiry(JSONObject order) {
        ZonedDateTime end = Instant.ofEpochSecond(order.optLong("startTime")).atZone(ZoneOffset.UTC).plusMonths(1);
        while (order.optBoolean("autoRenewEnabled") && end.toEpochSecond() < System.currentTimeMillis() / 1000) {
            end = end.plusMonths(1);
        }
        return end.toEpochSecond();
    }

    private static JSONObject award(String type, int total, int used) throws JSONException {
        return new JSONObject().put("award_type", type).put("total_count", total).put("use_count", used)
                .put("rest_count", Math.max(0, total - used));
    }

    /** Serves the bytes of a shared file at its link. */
    private void download(HttpExchange exchange) throws IOException {
        Object[] file;
        synchronized (this) {
            file = shared.get(URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(7), StandardCharsets.UTF_8));
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = (byte[]) file[1];
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String encode(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** A survey is taken by a signed-in user, or else by a device. */
    private static String respondent(Map<String, String> params) {
        String uid = params.get("uid");
        return uid == null || uid.isEmpty() ? "device:" + params.get("deviceId") : uid;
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

    /** A JSON object body's members, as text. */
    static void json(byte[] body, Map<String, String> params) {
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (JSONException ignored) {
            // not a JSON object: no parameters
        }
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
