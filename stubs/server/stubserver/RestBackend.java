/*
 * Stand-in for the app's REST backend (Task._URL + path + ".json"): each endpoint computes its answer from
 * the request and the in-memory state, in the envelope ExecResult reads (code, errorMsg, result).
 * The state is seeded from products.json beside this file (a few products, the latest app version,
 * banners, the home notice, the new-user steps, accounts, purchases and the wallet's rates); sessions, SMS codes, activations and push
 * registrations are kept as requests arrive. Code 1111 means the session has expired, 21013 that no
 * session was given.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RestBackend {

    public static final int CODE_OK = 0;
    public static final int CODE_SESSION_EXPIRED = 1111;
    public static final int CODE_NO_SESSION = 21013;
    public static final int CODE_BAD_REQUEST = 1001;

    private final Gson gson = new Gson();

    /** The latest app version offered by user/checkVersion. */
    public final JsonObject version;
    private final JsonObject brand;
    private final JsonObject notice;
    private final JsonObject zones;
    final JsonArray products;
    private final JsonArray banners;
    /** The wallet product's (id -1) daily annual rate, oldest first. */
    private final JsonArray walletRates;
    private final JsonArray steps;
    private final JsonObject startupPage;
    /** pos → the popup and floating advert shown there. */
    public final JsonObject popups;

    /** token → user (mobile, id, realName, inbox, ...). */
    public final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    /** Hashed device id (imei) of every activated install. */
    public final Set<String> activations = new TreeSet<>();
    /** token → push registration id. */
    public final Map<String, String> registrations = new LinkedHashMap<>();
    /** Purchases in the order made (projectId, mobile, amount, addTime); seeded from products.json. */
    public final List<JsonObject> investments = new ArrayList<>();
    /** mobile → account (seeded from products.json "users", else opened by the first login). */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** mobile → the SMS code last sent to it, until a login uses it. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** phone → the SMS code last sent to it for an order paid with a code (Buying). */
    public final Map<String, String> paySmsCodes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int tokensIssued;

    public RestBackend() {
        JsonObject data = load("products.json");
        version = data.getAsJsonObject("version");
        brand = data.getAsJsonObject("brand");
        notice = data.getAsJsonObject("notice");
        zones = data.getAsJsonObject("zones");
        products = data.getAsJsonArray("products");
        banners = data.getAsJsonArray("banners");
        walletRates = data.getAsJsonArray("walletRates");
        steps = data.getAsJsonArray("steps");
        startupPage = data.getAsJsonObject("startupPage");
        popups = data.getAsJsonObject("popups");
        for (JsonElement e : data.getAsJsonArray("investments")) {
            investments.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject user = account(seed.get("mobile").getAsString());
            for (Map.Entry<String, JsonElement> field : seed.entrySet()) {
                user.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        areas.add(new Accounts(this));
        areas.add(new Buying(this));
        areas.add(new Content(this));
        areas.add(new HomeWeb(this));
    }

    /** The endpoints of one part of the app: answers null for a path it does not serve. */
    interface Area {
        String handle(String path, Map<String, String> params);
    }

    private final List<Area> areas = new ArrayList<>();

    /** A user's bound bank cards (the fields BankBean reads), kept on the account. */
    JsonArray cards(JsonObject user) {
        if (!user.has("cards")) {
            user.add("cards", new JsonArray());
        }
        return user.getAsJsonArray("cards");
    }

    /** A user's wallet balance in yuan. */
    double balance(JsonObject user) {
        return user.has("balance") ? user.get("balance").getAsDouble() : 0;
    }

    /**
     * Books a movement in the user's ledger (newest last): kind names it (invest, interest, recharge,
     * withdraw, coupon, ...), amount is signed (+ in, - out); a wallet movement also changes the balance.
     */
    JsonObject post(JsonObject user, String kind, String title, double amount, boolean wallet) {
        if (!user.has("ledger")) {
            user.add("ledger", new JsonArray());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", user.getAsJsonArray("ledger").size() + 1);
        entry.addProperty("kind", kind);
        entry.addProperty("title", title);
        entry.addProperty("amount", amount);
        entry.addProperty("wallet", wallet);
        entry.addProperty("addTime", System.currentTimeMillis());
        user.getAsJsonArray("ledger").add(entry);
        if (wallet) {
            user.addProperty("balance", Math.round((balance(user) + amount) * 100) / 100.0);
        }
        return entry;
    }

    /** Offers a version as the latest one (upgradeType 2 = forced). */
    public synchronized void setLatestVersion(int versionCode, String versionName, int upgradeType) {
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("upgradeType", upgradeType);
    }

    /** Sets how much of a product is left to buy (0 sells it out). */
    public synchronized void setAble(long id, long able) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                e.getAsJsonObject().addProperty("able", able);
            }
        }
    }

    /** Opens a session for a mobile number's account (opening the account if new); the token is derived from it. */
    public synchronized String login(String mobile) {
        String token = "T" + Integer.toHexString(mobile.hashCode()) + tokensIssued++;
        sessions.put(token, account(mobile));
        return token;
    }

    JsonObject account(String mobile) {
        JsonObject user = users.get(mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("id", Math.abs((long) mobile.hashCode()) % 100000);
            user.addProperty("username", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            users.put(mobile, user);
        }
        return user;
    }

    /** path: the endpoint without the base URL and ".json", e.g. "user/checkVersion". */
    public synchronized String handle(String path, Map<String, String> params) {
        switch (path) {
            case "user/checkVersion":
                return checkVersion(params);
            case "message/getStartupPage":
                return startupPage();
            case "message/security/brand":
                return ok(textConfig());
            case "user/appActivation":
                return appActivation(params);
            case "user/userInfo":
                return userInfo(params);
            case "user/getSmsCode":
                return smsCode(params);
            case "user/login":
                return login(params);
            case "user/logout":
                return logout(params);
            case "user/updateAndroidRegistrationId":
                return updateRegistration(params);
            case "message/getGlobalConfig":
                return globalConfig(params);
            case "message/getPopupAndSuspend":
                return ok(popups.has(params.get("pos")) ? popups.get(params.get("pos")) : new JsonObject());
            case "message/getHomePageNotice":
                return ok(homeNotice());
            case "project/queryNewHomePage":
                return ok(newHomePage(params));
            case "project/queryRecommendProjectV4":
                return ok(recommendZones());
            case "project/queryRecommendProjectV3":
                return recommend();
            case "message/bannerList":
                return bannerList(params);
            case "project/projectListZone":
                return ok(projectListZone());
            case "project/moreProject":
                return moreProject(params);
            case "project/detailV2":
                return projectDetail(params);
            case "user/projectInvestLog":
                return projectInvestLog(params);
            case "user/walletRateLine":
                return ok(walletRateLine());
            default:
                for (Area area : areas) {
                    String answer = area.handle(path, params);
                    if (answer != null) {
                        return answer;
                    }
                }
                return fail(404, "unknown endpoint " + path);
        }
    }

    /** While set, downloads wait until the test that set it releases them. */
    private volatile CountDownLatch downloadGate;

    public void holdDownloads() {
        downloadGate = new CountDownLatch(1);
    }

    public void releaseDownloads() {
        CountDownLatch gate = downloadGate;
        downloadGate = null;
        if (gate != null) {
            gate.countDown();
        }
    }

    /** The bytes served for a download name: a file whose content is derived from the name. */
    public byte[] download(String name) {
        CountDownLatch gate = downloadGate;
        try {
            if (gate != null) {
                gate.await(30, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] seed = ("stand-in download " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[64 * 1024];
        for (int i = 0; i < body.length; i++) {
            body[i] = seed[i % seed.length];
        }
        return body;
    }

    private String checkVersion(Map<String, String> params) {
        int client;
        try {
            client = Integer.parseInt(params.get("versionCode"));
        } catch (RuntimeException e) {
            return fail(CODE_BAD_REQUEST, "versionCode missing");
        }
        JsonObject answer = version.deepCopy();
        int latest = version.get("versionCode").getAsInt();
        if (latest > client) {
            String base = System.getProperty("mars.api.url", "").replace("/app-rest/rest/", "");
            answer.addProperty("url", base + "/download/mars-" + version.get("versionName").getAsString() + ".apk");
        } else {
            answer.addProperty("upgradeType", 0);
        }
        return ok(answer);
    }

    private String startupPage() {
        // Status 3 tells the app to drop any cached splash advert.
        return ok(startupPage);
    }

    private JsonObject textConfig() {
        JsonObject config = new JsonObject();
        config.add("security", brand.deepCopy());
        config.addProperty("noviceProjectTip", "新手专享" + products.size() + "款产品");
        return config;
    }

    private String appActivation(Map<String, String> params) {
        // The app sends its network type as deviceSerialId; the device is told by its hashed id.
        String device = params.get("imei");
        if (device == null || device.isEmpty()) {
            return fail(CODE_BAD_REQUEST, "imei missing");
        }
        boolean first = activations.add(device);
        return ok(first ? "activated" : "already activated");
    }

    /** Sends a fresh random 6-digit code to the number (recorded in smsCodes, where a test reads it). */
    private String smsCode(Map<String, String> params) {
        String mobile = params.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(CODE_BAD_REQUEST, "请输入正确的手机号码");
        }
        // No SMS leaves the process. The code is only stored here, and a later code for the same
        // number replaces it.
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return ok("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
    }

    /** Logs in with the code last sent to the number; a number without an account registers (loginType 2). */
    private String login(Map<String, String> params) {
        String mobile = params.get("mobile");
        String code = params.get("mobile_auth_code");
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
            return fail(1002, "验证码错误或已失效");
        }
        smsCodes.remove(mobile);
        boolean registered = users.containsKey(mobile);
        String token = login(mobile);
        JsonObject user = sessions.get(token);
        JsonObject bean = user.deepCopy();
        bean.addProperty("token", token);
        bean.addProperty("payPassword", user.has("payPassword") ? "1" : "0");
        bean.addProperty("loginType", registered ? 1 : 2);
        bean.addProperty("loginTypeTip", registered ? "登录成功" : "注册成功");
        bean.addProperty("loginedApp", user.has("loginedApp"));
        user.addProperty("loginedApp", true);
        if (!registered) {
            // A new user is guided to the product of the new-user step that names one.
            for (JsonElement e : steps) {
                if (e.getAsJsonObject().has("projectId")) {
                    bean.add("guideProjectId", e.getAsJsonObject().get("projectId"));
                }
            }
        }
        return ok(bean);
    }

    private String logout(Map<String, String> params) {
        String token = params.get("token");
        if (token == null || sessions.remove(token) == null) {
            return fail(CODE_NO_SESSION, "请先登录");
        }
        registrations.remove(token);
        return ok("");
    }

    private String userInfo(Map<String, String> params) {
        JsonObject user = user(params);
        if (user == null) {
            return fail(CODE_SESSION_EXPIRED, "登录信息失效");
        }
        JsonObject bean = user.deepCopy();
        bean.addProperty("pmCount", Content.unread(user));
        bean.addProperty("payPassword", user.has("payPassword") ? "1" : "0");
        return ok(bean);
    }

    private String updateRegistration(Map<String, String> params) {
        if (user(params) == null) {
            return fail(CODE_NO_SESSION, "请先登录");
        }
        String id = params.get("registration_id");
        registrations.put(params.get("token"), id == null ? "" : id);
        return ok(id == null ? "" : id);
    }

    private String globalConfig(Map<String, String> params) {
        JsonObject user = user(params);
        int unread = user == null ? 0 : Content.unread(user);
        JsonObject config = new JsonObject();
        config.addProperty("myPageRedPoint", unread > 0);
        config.addProperty("myPageRedPointDesc", unread > 0 ? unread + "条新消息" : "");
        config.addProperty("newUserTaskRedPoint", user == null);
        return ok(config);
    }

    private JsonObject homeNotice() {
        long total = 0;
        int count = 0;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            long sold = p.get("amount").getAsLong() - p.get("able").getAsLong();
            total += sold;
            count += sold > 0 ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalInvestAmount", String.valueOf(total));
        data.addProperty("totalInvestCount", String.valueOf(count));
        data.addProperty("operationDescription", "累计成交" + total + "元");
        JsonObject bean = new JsonObject();
        bean.add("homepageNotice", notice.deepCopy());
        bean.add("homepagePlatformData", data);
        bean.add("homepageNavigation", new JsonArray());
        return bean;
    }

    private JsonObject newHomePage(Map<String, String> params) {
        JsonObject bean = new JsonObject();
        // A signed-in user has done step 1 (registering).
        bean.addProperty("currentStep", user(params) == null ? 1 : 2);
        JsonArray list = new JsonArray();
        for (JsonElement e : steps) {
            JsonObject step = e.getAsJsonObject().deepCopy();
            step.addProperty("state", step.get("step").getAsInt() < bean.get("currentStep").getAsInt() ? 1 : 0);
            list.add(step);
        }
        bean.add("taskList", list);
        return bean;
    }

    private JsonArray recommendZones() {
        JsonArray zoneList = new JsonArray();
        for (Map.Entry<String, JsonElement> zone : zones.entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : products) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("categoryId").getAsString().equals(zone.getKey()) && p.get("status").getAsInt() <= 2) {
                    list.add(withTime(p));
                }
            }
            if (list.size() > 0) {
                JsonObject z = new JsonObject();
                z.addProperty("projectZoneName", zone.getValue().getAsString());
                z.add("projectList", list);
                zoneList.add(z);
            }
        }
        return zoneList;
    }

    /** The product on sale with the most left to buy (the wallet, id -1, is no fixed-term product). */
    private String recommend() {
        JsonObject best = null;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsLong() != -1 && p.get("status").getAsInt() <= 2 && p.get("able").getAsLong() > 0
                    && !(p.has("startTime") && p.get("startTime").getAsLong() > System.currentTimeMillis())
                    && (best == null || p.get("able").getAsLong() > best.get("able").getAsLong())) {
                best = p;
            }
        }
        return best == null ? fail(2001, "暂无在售产品") : ok(withTime(best));
    }

    private String bannerList(Map<String, String> params) {
        String position = params.get("position");
        if (position == null) {
            return fail(CODE_BAD_REQUEST, "position missing");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("position").getAsString().equals(position)) {
                list.add(b.deepCopy());
            }
        }
        return ok(list);
    }

    /**
     * The 理财 tab: every product under its category, the categories in the seed's order; a sold-out
     * product (status 4) is listed under category 2, a repaid one (status 5) under 3.
     */
    private JsonObject projectListZone() {
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, JsonElement> zone : zones.entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : products) {
                int status = e.getAsJsonObject().get("status").getAsInt();
                String category = status == 4 ? "2" : status == 5 ? "3" : e.getAsJsonObject().get("categoryId").getAsString();
                if (category.equals(zone.getKey())) {
                    list.add(withTime(e.getAsJsonObject()));
                }
            }
            JsonObject category = new JsonObject();
            category.addProperty("categoryId", Integer.parseInt(zone.getKey()));
            category.addProperty("categoryName", zone.getValue().getAsString());
            category.addProperty("categoryDesc", list.size() + "款产品");
            category.add("spList", list);
            categories.add(category);
        }
        JsonObject bean = new JsonObject();
        bean.add("projectList", categories);
        return bean;
    }

    /** Products of one status (4 sold out, 5 repaid), 10 a page from pageNo 1. */
    private String moreProject(Map<String, String> params) {
        int status;
        int page;
        try {
            status = Integer.parseInt(params.get("status"));
            page = Integer.parseInt(params.get("pageNo"));
        } catch (RuntimeException e) {
            return fail(CODE_BAD_REQUEST, "status or pageNo missing");
        }
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("status").getAsInt() == status && index++ / 10 == page - 1) {
                list.add(withTime(e.getAsJsonObject()));
            }
        }
        return ok(list);
    }

    private String projectDetail(Map<String, String> params) {
        String id = params.get("id");
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject p = withTime(e.getAsJsonObject());
                p.addProperty("investTimes", String.valueOf(investmentsOf(id).size()));
                return ok(p);
            }
        }
        return fail(2002, "产品不存在");
    }

    /** A product's purchases, newest first, 10 a page from pageNo 1. */
    private String projectInvestLog(Map<String, String> params) {
        int page;
        try {
            page = Integer.parseInt(params.get("pageNo"));
        } catch (RuntimeException e) {
            return fail(CODE_BAD_REQUEST, "pageNo missing");
        }
        List<JsonObject> all = investmentsOf(params.get("projectId"));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * 10; i >= 0 && i >= all.size() - page * 10; i--) {
            JsonObject log = new JsonObject();
            log.add("addTime", all.get(i).get("addTime"));
            log.add("username", all.get(i).get("mobile"));
            log.add("invSucc", all.get(i).get("amount"));
            list.add(log);
        }
        return ok(list);
    }

    /** The wallet's rate over its last 7 days. */
    private JsonArray walletRateLine() {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, walletRates.size() - 7); i < walletRates.size(); i++) {
            list.add(walletRates.get(i).deepCopy());
        }
        return list;
    }

    List<JsonObject> investmentsOf(String projectId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject investment : investments) {
            if (investment.get("projectId").getAsString().equals(projectId)) {
                list.add(investment);
            }
        }
        return list;
    }

    /** A product as sent: its sold percentage and the server's clock. */
    static JsonObject withTime(JsonObject product) {
        JsonObject p = product.deepCopy();
        long amount = p.get("amount").getAsLong();
        long able = p.get("able").getAsLong();
        p.addProperty("percent", amount == 0 ? 100.0 : Math.round((amount - able) * 10000.0 / amount) / 100.0);
        p.addProperty("currentSystemTime", System.currentTimeMillis());
        return p;
    }

    JsonObject user(Map<String, String> params) {
        String token = params.get("token");
        return token == null ? null : sessions.get(token);
    }

    String ok(Object result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", true);
        envelope.addProperty("code", CODE_OK);
        envelope.addProperty("errorMsg", "");
        envelope.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        return envelope.toString();
    }

    static String fail(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", false);
        envelope.addProperty("code", code);
        envelope.addProperty("errorMsg", message);
        return envelope.toString();
    }

    /** A data file from the classpath, else from the project's stubs/server directory. */
    static JsonObject load(String name) {
        try (InputStream in = RestBackend.class.getResourceAsStream(name)) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
            File file = new File("stubs/server/stubserver/" + name);
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name + " not found", e);
        }
    }
}
