package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the rewards app's backend, which the project does not have: the four hosts that
 * network.ApiClient names (api: api/cashants/*; account: v1/users/*, v1/accounts/*, v1/otp/send;
 * community: api/post/upload_file; stat: api/stat and v1/users/report_data), served by one JDK
 * HttpServer on 127.0.0.1. It keeps its state in memory: installs, accounts and their tokens,
 * balances, completed offers and check-ins, answers, share tasks, invite codes, cash-outs, feedback,
 * uploads and stat items. Every answer is the app's envelope {"code":0,"msg":""} with the fields the
 * app reads; code 0 is success, 400 a bad request, 401 an unknown user or token, 404 an unknown
 * thing, 409 something already done, 402 a balance too low. Uploads are served back under files/.
 * start(port) (0 = any free port) or main(port) runs it; the start and the tests set ApiClient's
 * host fields to its base URL, and fenreriaHosts to the ad SDK's hosts that register hands the app. The HttpServer it returns takes more contexts (the ad server's). It also
 * serves the offer-wall page that init links to (offerwall?userId=..&tabs=1|2: missions in progress or done).
 */
public class BackendServer {
    static final long CHECK_IN = 100, VIDEO_REWARD = 30, INVITE_REWARD = 500;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, Long> identities = new HashMap<>();
    /** The codes sent and not yet used, by phone number: what the text message carries. */
    public static final Map<String, String> otps = new java.util.concurrent.ConcurrentHashMap<>();
    /** Setting: the ad SDK's host names mapped to the hosts to use, which register hands the app. */
    public static volatile Map<String, String> fenreriaHosts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> confs = new HashMap<>();
    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private final List<JsonObject> cashOuts = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonElement> stats = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> cultures = new ArrayList<>();
    private final List<JsonObject> shareTasks = new ArrayList<>();
    private long nextUid = 10001;

    /** A user: an install (from register) or an account (from login, with a token). */
    static final class User {
        final long uid;
        String token, fcmToken = "", nickName = "", email = "", phone = "", iconLink = "", inviter = "";
        String videoToken;
        long createTime = System.currentTimeMillis() / 1000, balance;
        boolean rated;
        JsonObject extras;
        final Map<Long, String> done = new HashMap<>();
        final Map<Long, String> answers = new HashMap<>();
        final Map<Long, String> taken = new LinkedHashMap<>();
        final Map<Long, String> takenAt = new HashMap<>();

        User(long uid) {
            this.uid = uid;
        }

        String inviteCode() {
            return "RW" + uid;
        }
    }

    /** An offer that pays once, or once a day; kind is how the app opens it. */
    static final class Task {
        final long id, payout;
        final String title, kind;
        final boolean daily, novice, wall;

        Task(long id, String title, long payout, String kind, boolean daily, boolean novice, boolean wall) {
            this.id = id;
            this.title = title;
            this.payout = payout;
            this.kind = kind;
            this.daily = daily;
            this.novice = novice;
            this.wall = wall;
        }
    }

    static final class Req {
        JsonObject body;
        byte[] raw;
        String contentType, base;
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer();
        for (String context : new String[]{"/v1/", "/api/", "/files/"}) server.createContext(context, backend::handle);
        server.createContext("/offerwall", backend::offerWall);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("backend on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    BackendServer() {
        task(new Task(CHECK_IN, "Daily check-in", 50, "sign_in", true, false, false));
        task(new Task(201, "Log in", 100, "login", false, true, false));
        task(new Task(202, "Tell us about you", 100, "question", false, true, false));
        task(new Task(203, "Open the offer wall", 20, "offer_wall", true, false, false));
        task(new Task(204, "Watch a video", 20, "applovin", true, false, false));
        task(new Task(205, "Join our Telegram group", 30, "join_telegram", false, false, false));
        task(new Task(301, "Install Word Quest and reach level 5", 800, "offer", false, false, true));
        task(new Task(302, "Sign up at Daily Deals", 300, "offer", false, false, true));
        banners.add(obj("imageUrl", "", "color", "#FF8A00", "type", "task", "link", "301", "title", "Word Quest"));
        cultures.add(obj("imageUrl", "", "name", "Lucky Spin", "type", "spin_game", "link", "", "title", "Lucky Spin"));
        cultures.add(obj("imageUrl", "", "name", "Offers", "type", "koc_offer", "link", "", "title", "Offers"));
        cultures.add(obj("imageUrl", "", "name", "Games", "type", "tapjoy_game", "link", "", "title", "Games"));
        shareTasks.add(obj("id", 401, "title", "Share Word Quest", "logoImage", "", "installCount", 1200,
                "tags", new String[]{"game"}, "payouts", new Object[]{obj("amount", 200.0)}, "teaser", "Earn for each friend",
                "offerInfo", obj("imageUrl", "", "appName", "Word Quest", "backgroundColor", "#2D6CDF",
                        "rewardRules", "200 coins for each install", "shortDescription", "A word game", "slogan", "Play with words",
                        "taskRules", "Share your link; a friend installs and opens the app")));
        shareTasks.add(obj("id", 402, "title", "Share Daily Deals", "logoImage", "", "installCount", 300,
                "tags", new String[]{"shopping"}, "payouts", new Object[]{obj("amount", 100.0)}, "teaser", "Earn for each sign-up",
                "offerInfo", obj("imageUrl", "", "appName", "Daily Deals", "backgroundColor", "#FF8A00",
                        "rewardRules", "100 coins for each sign-up", "shortDescription", "Deals every day", "slogan", "Save more",
                        "taskRules", "Share your link; a friend signs up")));
        long now = System.currentTimeMillis() / 1000;
        confs.put("invite_friend", obj("config", obj("reward", String.valueOf(INVITE_REWARD), "currency", "coins", "storageTimestamp", now)));
        confs.put("novice_daily_task", obj("config", obj("telegramIds", new String[]{"rewards_group"}, "facebookIds", new String[]{"rewards.page"})));
        confs.put("audit_switch", obj("auditSwitch", false));

        route("v1/users/register", this::register);
        route("v1/users/report_data", r -> {
            install(r.body).fcmToken = str(r.body, "fcmToken");
            return ok();
        });
        route("v1/users/report_deeplink", r -> {
            install(r.body).extras = r.body.getAsJsonObject("extras");
            return ok();
        });
        route("v1/otp/send", this::sendOtp);
        route("v1/accounts/bind", this::bind);
        route("v1/accounts/logout", r -> {
            account(r.body).token = null;
            return ok();
        });
        route("v1/accounts/nickname", r -> {
            String name = str(r.body, "account").trim();
            if (name.isEmpty() || name.length() > 30) throw new Fail(400, "a nickname has 1 to 30 characters");
            account(r.body).nickName = name;
            return ok();
        });
        route("api/cashants/v1/login", this::login);
        route("api/cashants/v1/init", r -> ok("data", r.base + "offerwall?userId=" + uid(r.body)));
        route("api/cashants/v1/list", this::offerList);
        route("api/cashants/v1/home", r -> ok("data", obj("banners", banners, "cultures", cultures)));
        route("api/cashants/v1/banner", r -> ok("data", banners));
        route("api/cashants/v1/world_info", r -> ok("data", cashOuts));
        route("api/cashants/v1/user_info", this::userInfo);
        route("api/cashants/v1/confs", r -> {
            JsonObject conf = confs.get(str(r.body, "key"));
            if (conf == null) throw new Fail(404, "no such setting");
            return ok("data", conf);
        });
        route("api/cashants/v1/daily_tasks", this::dailyTasks);
        route("api/cashants/v1/evaluation_pop_up", r -> {
            User u = account(r.body);
            return ok("show", !u.rated && !u.done.isEmpty());
        });
        route("api/cashants/v1/evaluation_completed", r -> {
            account(r.body).rated = true;
            return ok();
        });
        route("api/cashants/v1/cash_info", this::cashOut);
        route("api/cashants/v1/invite_code", this::bindInviter);
        route("api/cashants/v1/submit", this::submit);
        route("api/cashants/v1/notify_user_complete_offer", r -> {
            long offerId = r.body.has("offerId") ? r.body.get("offerId").getAsLong() : 0;
            complete(account(r.body), offerId != 0 ? offerId : r.body.get("taskId").getAsLong());
            return ok();
        });
        route("api/cashants/v2/notify_user_complete_offer_token", r -> {
            User u = account(r.body);
            u.videoToken = UUID.randomUUID().toString();
            return ok("data", u.videoToken);
        });
        route("api/cashants/v2/notify_user_complete_offer", r -> {
            User u = account(r.body);
            if (u.videoToken == null || !u.videoToken.equals(str(r.body, "userId"))) throw new Fail(401, "unknown video token");
            u.videoToken = null;
            u.balance += VIDEO_REWARD;
            return ok();
        });
        route("api/cashants/v1/reward_video_time", r -> ok());
        route("api/cashants/v1/app_share_tasks", this::shareTasks);
        route("api/cashants/v1/take_app_share_task", this::takeShareTask);
        route("api/cashants/v1/app_share_task_dashboard", this::dashboard);
        route("api/cashants/v1/feedback", r -> {
            if (str(r.body, "content").trim().isEmpty()) throw new Fail(400, "empty feedback");
            feedback.add(r.body);
            return ok();
        });
        route("api/post/upload_file", this::upload);
        route("api/stat", r -> {
            if (!r.body.has("items")) throw new Fail(400, "no items");
            r.body.getAsJsonArray("items").forEach(stats::add);
            return ok();
        });
    }

    private void task(Task task) {
        tasks.put(task.id, task);
    }

    private void route(String path, Function<Req, JsonObject> handler) {
        routes.put(path, handler);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Req r = new Req();
        r.raw = ex.getRequestBody().readAllBytes();
        r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        byte[] answer;
        int status = 200;
        String type = "application/json";
        synchronized (this) {
            byte[] file = path.startsWith("files/") ? files.get(path.substring(6)) : null;
            if (file != null) {
                answer = file;
                type = "application/octet-stream";
            } else {
                JsonObject out;
                try {
                    Function<Req, JsonObject> handler = routes.get(path);
                    if (handler == null) throw new Fail(404, "no such path: " + path);
                    // stat bodies come gzipped with no Content-Encoding
                    if (r.raw.length > 1 && r.raw[0] == (byte) 0x1f && r.raw[1] == (byte) 0x8b) {
                        r.raw = new GZIPInputStream(new ByteArrayInputStream(r.raw)).readAllBytes();
                    }
                    String text = new String(r.raw, StandardCharsets.UTF_8).trim();
                    r.body = r.contentType.startsWith("multipart") || text.isEmpty()
                            ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                    out = handler.apply(r);
                } catch (Fail f) {
                    out = obj("code", f.code, "msg", f.getMessage());
                } catch (RuntimeException | IOException e) {
                    out = obj("code", 400, "msg", String.valueOf(e));
                }
                if (path.startsWith("files/")) status = 404;
                answer = out.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, answer.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(answer);
        }
    }

    /** The offer-wall page the init link names: tabs=1 lists the user's missions in progress, tabs=2 those done. */
    private void offerWall(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : String.valueOf(ex.getRequestURI().getQuery()).split("&")) q.put(kv.split("=")[0], kv.substring(kv.indexOf('=') + 1));
        StringBuilder html = new StringBuilder("<html><body><ul>");
        synchronized (this) {
            User u = users.get(Long.valueOf(q.getOrDefault("userId", "0")));
            if (u != null && "2".equals(q.get("tabs"))) for (Long id : u.done.keySet()) html.append("<li>").append(tasks.get(id).title);
            else if (u != null) for (Long id : u.taken.keySet()) html.append("<li>").append(str(shareTask(id), "title"));
        }
        byte[] page = html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(page);
        }
    }

    private JsonObject register(Req r) {
        User u = users.get(uid(r.body));
        if (u == null) {
            u = new User(nextUid++);
            users.put(u.uid, u);
        }
        u.fcmToken = str(r.body, "fcmToken");
        return ok("data", obj("product", "rewards", "countryCode", "US", "language", "en", "uid", u.uid,
                "fenreriaConfig", obj("host", obj("url", fenreriaHosts))));
    }

    private JsonObject login(Req r) {
        String platform = str(r.body, "platform");
        JsonObject data = r.body.has("data") ? r.body.getAsJsonObject("data") : new JsonObject();
        JsonObject profile = data.has("graph_object") ? data.getAsJsonObject("graph_object")
                : data.has("profileObj") ? data.getAsJsonObject("profileObj") : new JsonObject();
        String id = data.has("google_user_id") ? str(data, "google_user_id")
                : profile.has("id") ? str(profile, "id") : str(data, "input_token");
        if (platform.isEmpty() || id.isEmpty()) throw new Fail(400, "no identity");
        Long uid = identities.get(platform + ":" + id);
        User u = uid == null ? new User(nextUid++) : users.get(uid);
        if (uid == null) {
            users.put(u.uid, u);
            identities.put(platform + ":" + id, u.uid);
            u.nickName = str(profile, "name");
            u.email = str(profile, "email");
            u.iconLink = str(profile, "imageUrl");
        }
        u.token = UUID.randomUUID().toString();
        return ok("data", obj("newUser", uid == null ? 1 : 0, "account", obj("uid", u.uid, "token", u.token),
                "profile", obj("iconLink", u.iconLink, "nickName", u.nickName, "email", u.email, "phone", u.phone,
                        "createTime", u.createTime)));
    }

    private JsonObject sendOtp(Req r) {
        String phone = str(r.body, "account");
        if (!phone.matches("\\+?\\d{6,16}")) throw new Fail(400, "not a phone number");
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(phone, code);
        System.out.println("backend: code " + code + " for " + phone);
        return ok();
    }

    private JsonObject bind(Req r) {
        User u = account(r.body);
        JsonObject info = r.body.getAsJsonObject("info");
        String phone = str(info, "phone");
        if (!str(info, "code").equals(otps.get(phone))) throw new Fail(400, "wrong code");
        otps.remove(phone);
        u.phone = phone;
        return ok();
    }

    private JsonObject offerList(Req r) {
        User u = optAccount(r.body);
        List<JsonObject> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (t.wall && (u == null || !u.done.containsKey(t.id))) {
                list.add(obj("id", t.id, "title", t.title, "iconUrl", "", "cash", t.payout,
                        "descriptions", new String[]{t.payout + " coins"}));
            }
        }
        return ok("data", list);
    }

    private JsonObject userInfo(Req r) {
        User u = account(r.body);
        long friends = invitees(u);
        return ok("data", obj("coin", String.format("%,d", u.balance), "money", String.format("$%.2f", u.balance / 10000.0),
                "missionInCount", u.taken.size(), "missionCompleteCount", u.done.size(), "inviteCode", u.inviteCode(),
                "talent", friends >= 3 ? 1 : 0, "accountInfo", u.inviter));
    }

    private JsonObject dailyTasks(Req r) {
        User u = optAccount(r.body);
        boolean novice = false;
        JsonArray offers = new JsonArray();
        for (Task t : tasks.values()) {
            if (t.wall || t.id == CHECK_IN) continue;
            boolean done = u != null && isDone(u, t);
            novice |= t.novice && !done;
            JsonObject o = obj("id", t.id, "payout", t.payout, "logoImageUrl", "", "title", t.title, "link", t.kind,
                    "schedule", t.daily ? "Daily" : "", "status", done ? "complete" : "in_progress");
            if ("question".equals(t.kind)) {
                o.add("questions", gson.toJsonTree(new Object[]{
                        obj("id", 1, "title", "How old are you?", "options", new String[]{"Under 18", "18-30", "Over 30"}, "answer", -1),
                        obj("id", 2, "title", "How did you find us?", "options", new String[]{"A friend", "An ad", "The store"}, "answer", -1)}));
            }
            offers.add(o);
        }
        Task sign = tasks.get(CHECK_IN);
        return ok("isNovice", novice, "signInOffer", obj("id", sign.id, "payout", sign.payout, "title", sign.title,
                "status", u != null && isDone(u, sign) ? "complete" : "in_progress"), "offers", offers);
    }

    private JsonObject submit(Req r) {
        User u = account(r.body);
        long offerId = r.body.get("offerId").getAsLong();
        String contents = str(r.body, "contents");
        Task t = tasks.get(offerId);
        if (t == null || !"question".equals(t.kind)) throw new Fail(404, "no questions for offer " + offerId);
        if (!contents.matches("([^:;]+:[^:;]+:\\d+;)+")) throw new Fail(400, "answers not as question:option:index;");
        u.answers.put(offerId, contents);
        return ok();
    }

    private void complete(User u, long offerId) {
        Task t = tasks.get(offerId);
        if (t == null) throw new Fail(404, "no such offer " + offerId);
        if (isDone(u, t)) throw new Fail(409, "offer " + offerId + " already done");
        if ("question".equals(t.kind) && !u.answers.containsKey(offerId)) throw new Fail(400, "answers missing");
        u.done.put(offerId, today());
        u.balance += t.payout;
    }

    private boolean isDone(User u, Task t) {
        String day = u.done.get(t.id);
        return day != null && (!t.daily || day.equals(today()));
    }

    private JsonObject cashOut(Req r) {
        User u = account(r.body);
        long amount = r.body.get("amount").getAsLong();
        if (amount <= 0 || amount > u.balance) throw new Fail(402, "balance too low");
        u.balance -= amount;
        String name = u.nickName.isEmpty() ? "user" + u.uid : u.nickName;
        cashOuts.add(0, obj("user", obj("name", name.charAt(0) + "***"), "amount", amount, "icon", u.iconLink,
                "type", str(r.body, "info")));
        if (cashOuts.size() > 20) cashOuts.remove(20);
        return ok("cashId", random.nextInt(Integer.MAX_VALUE));
    }

    private JsonObject bindInviter(Req r) {
        User u = account(r.body);
        String code = str(r.body, "inviteCode");
        User inviter = null;
        for (User other : users.values()) if (other.token != null && other.inviteCode().equals(code)) inviter = other;
        if (inviter == null || inviter == u) throw new Fail(404, "no such invite code");
        if (!u.inviter.isEmpty()) throw new Fail(409, "an invite code is already bound");
        u.inviter = code;
        inviter.balance += INVITE_REWARD;
        return ok();
    }

    private long invitees(User u) {
        return users.values().stream().filter(o -> o.inviter.equals(u.inviteCode())).count();
    }

    private JsonObject shareTasks(Req r) {
        User u = optAccount(r.body);
        JsonArray items = new JsonArray();
        for (JsonObject t : shareTasks) {
            JsonObject item = t.deepCopy();
            String link = u == null ? null : u.taken.get(t.get("id").getAsLong());
            item.addProperty("received", link != null);
            item.addProperty("userOfferShortLink", link == null ? "" : link);
            items.add(item);
        }
        return ok("items", items);
    }

    private JsonObject takeShareTask(Req r) {
        User u = account(r.body);
        long id = r.body.get("offerId").getAsLong();
        if (shareTask(id) == null) throw new Fail(404, "no such share task");
        String link = u.taken.computeIfAbsent(id, k -> r.base + "s/" + u.uid + "-" + id);
        u.takenAt.putIfAbsent(id, Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        return ok("data", obj("link", link));
    }

    private JsonObject dashboard(Req r) {
        User u = account(r.body);
        long friends = invitees(u);
        List<JsonObject> items = new ArrayList<>();
        // every share task; one not taken yet has no link
        for (JsonObject t : shareTasks) {
            long id = t.get("id").getAsLong();
            JsonObject info = t.getAsJsonObject("offerInfo");
            items.add(obj("taskId", id, "title", str(t, "title"), "image", str(info, "imageUrl"),
                    "updatedAt", u.takenAt.getOrDefault(id, ""), "link", u.taken.getOrDefault(id, ""), "appName", str(info, "appName"),
                    "backgroundColor", str(info, "backgroundColor"), "logoImage", str(t, "logoImage"),
                    "shortDescription", str(info, "shortDescription"), "slogan", str(info, "slogan"),
                    "details", new Object[]{obj("count", 0, "source", "link", "clicks", 0, "amount", 0)}));
        }
        return ok("taskCount", u.taken.size(), "friendCount", friends, "rewardAmount", friends * INVITE_REWARD, "items", items);
    }

    private JsonObject shareTask(long id) {
        for (JsonObject t : shareTasks) if (t.get("id").getAsLong() == id) return t;
        return null;
    }

    private JsonObject upload(Req r) {
        String boundary = r.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String s = new String(r.raw, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n"), end = s.indexOf("\r\n--" + boundary, start);
        if (!r.contentType.startsWith("multipart") || start < 0 || end < 0) throw new Fail(400, "no file part");
        String id = UUID.randomUUID().toString();
        files.put(id, s.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return ok("data", new Object[]{obj("url", r.base + "files/" + id)});
    }

    /** The install or account the body names (uid, or userId as buildParams sends it). */
    private User install(JsonObject b) {
        User u = users.get(uid(b));
        if (u == null) throw new Fail(401, "unknown user");
        return u;
    }

    /** The logged-in account the body names; its token must match. */
    private User account(JsonObject b) {
        User u = install(b);
        JsonObject inner = b.has("innerContext") ? b.getAsJsonObject("innerContext") : b;
        if (u.token == null || !u.token.equals(str(inner, "loginToken"))) throw new Fail(401, "not logged in");
        return u;
    }

    private User optAccount(JsonObject b) {
        try {
            return account(b);
        } catch (Fail f) {
            return null;
        }
    }

    private static long uid(JsonObject b) {
        JsonElement e = b.has("uid") ? b.get("uid") : b.get("userId");
        return e == null || e.getAsString().isEmpty() ? 0 : e.getAsLong();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String today() {
        return LocalDate.now(ZoneOffset.UTC).toString();
    }

    private JsonObject ok(Object... fields) {
        JsonObject o = obj(fields);
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        return o;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }
}
