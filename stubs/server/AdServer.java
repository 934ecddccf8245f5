package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the FenreRia ad servers the SDK calls (api.sdkhost.example: SDK init, ad queries
 * /query and /query/v2, popup banner; api.adsdk.example: rewarded video, preload; the stats host
 * that init names): one publisher, its ads with their assets (icon, video, landing page), the
 * trackers hit and the stats received. Signed requests are checked against the publisher's secret.
 * The SDK's URLs are https: startTls serves the same contexts over TLS with a certificate made at
 * start, which this JVM is then told to trust. The SDK is pointed here with AdSdk.setHosts.
 */
public class AdServer {
    public static final String APP_KEY = "demo-app-key";
    public static final String APP_SECRET = "demo-app-secret";
    public static final String STATS_SECRET = "demo-stats-secret";
    public static final Map<String, String> publishers = new ConcurrentHashMap<>(Map.of(APP_KEY, APP_SECRET));
    public static final List<JsonObject> statsReceived = new CopyOnWriteArrayList<>();
    public static final List<String> trackersHit = new CopyOnWriteArrayList<>();
    public static int uidCounter;
    /** The icon assets of /query/v2 come with empty image URLs. */
    public static boolean emptyIcons;
    public static SSLContext ssl;

    public static void register(HttpServer server) {
        server.createContext("/api/ig/sdk/init", ex -> signed(ex, AdServer::init));
        server.createContext("/api/ig/sdk/query/v2", ex -> signed(ex, AdServer::queryV2));
        server.createContext("/api/ig/sdk/query", ex -> signed(ex, (e, p) -> iconAd(e)));
        server.createContext("/api/ig/sdk/popupbanner/query", ex -> signed(ex, (e, p) -> popupBanner(e)));
        server.createContext("/advert/rewarded_video", AdServer::rewardedVideo);
        server.createContext("/advert/preload", AdServer::preload);
        server.createContext("/stats/upload", AdServer::stats);
        server.createContext("/track/", ex -> {
            trackersHit.add(ex.getRequestURI().toString());
            send(ex, 200, "text/plain", new byte[0]);
        });
        server.createContext("/assets/", AdServer::asset);
        server.createContext("/landing/", AdServer::landing);
    }

    /**
     * A TLS server on the loopback address (port 0 picks one), registered and started. All of
     * them share one certificate.
     */
    public static synchronized HttpsServer startTls(int port) throws Exception {
        if (ssl == null) {
            ssl = makeSslContext();
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        register(server);
        server.start();
        return server;
    }

    static SSLContext makeSslContext() throws Exception {
        File ks = File.createTempFile("adserver", ".p12");
        ks.delete();
        char[] pass = "adserver".toCharArray();
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "adserver",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:" + loopback, "-storetype", "PKCS12", "-keystore", ks.getPath(),
                "-storepass", "adserver", "-keypass", "adserver").inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pass);
        }
        ks.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    interface Handler {
        void handle(HttpExchange ex, Map<String, String> params) throws IOException;
    }

    /**
     * Form requests signed with md5 of the sorted "k=v&..." params plus appSecret.
     */
    static void signed(HttpExchange ex, Handler handler) throws IOException {
        Map<String, String> params = form(read(ex));
        String secret = publishers.get(params.get("appKey"));
        String signature = params.remove("signature");
        params.put("appSecret", secret);
        StringBuilder sb = new StringBuilder();
        params.forEach((k, v) -> sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(v));
        if (secret == null || !md5(sb.toString()).equals(signature)) {
            JsonObject err = new JsonObject();
            err.addProperty("code", 1001);
            err.addProperty("msg", "signature error");
            json(ex, err);
            return;
        }
        handler.handle(ex, params);
    }

    static void init(HttpExchange ex, Map<String, String> params) throws IOException {
        JsonObject res = ok();
        res.addProperty("uid", "u" + (++uidCounter));
        res.addProperty("publisherName", "Demo Publisher");
        res.add("publisher_flag", JsonParser.parseString("{\"tier\":1}"));
        res.addProperty("interstitial_skip_time", 5);
        JsonObject log = new JsonObject();
        log.addProperty("scheme", "https");
        log.addProperty("host", "log.sdkhost.example");
        log.addProperty("path", "/stats/upload");
        log.addProperty("key", params.get("appKey"));
        log.addProperty("secret", STATS_SECRET);
        res.add("easyLogInfo", log);
        json(ex, res);
    }

    static void iconAd(HttpExchange ex) throws IOException {
        JsonObject res = ok();
        res.addProperty("icon_url", base(ex) + "/assets/icon1.png");
        res.addProperty("impression_url", base(ex) + "/track/impl?ad=icon");
        res.addProperty("click_url", base(ex) + "/track/click?ad=icon");
        res.addProperty("landing_url", base(ex) + "/landing/page.html");
        json(ex, res);
    }

    static void queryV2(HttpExchange ex, Map<String, String> params) throws IOException {
        JsonObject res = ok();
        res.addProperty("cacheEnum", 1);
        res.addProperty("cacheTime", 3600);
        res.addProperty("cacheMaxSize", 10 * 1024 * 1024);
        res.addProperty("assertInterval", 10);
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject asset = new JsonObject();
            asset.addProperty("assertId", "a" + i);
            asset.addProperty("img", emptyIcons ? "" : base(ex) + "/assets/icon" + i + ".png");
            asset.add("tracker", tracker(ex, "a" + i));
            list.add(asset);
        }
        res.add("assertList", list);
        res.addProperty("landing", base(ex) + "/landing/page.html");
        res.add("widgetTracker", tracker(ex, "widget" + params.get("widgetId")));
        json(ex, res);
    }

    static void popupBanner(HttpExchange ex) throws IOException {
        JsonObject res = ok();
        res.addProperty("url", base(ex) + "/landing/page.html");
        json(ex, res);
    }

    /**
     * JSON body; the ad is under "data": a rewarded video (style 9) with title, button, video and its
     * cover. A request without a widget id gets no ad (no fill).
     */
    static void rewardedVideo(HttpExchange ex) throws IOException {
        JsonObject req = JsonParser.parseString(new String(read(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!req.has("wid")) {
            json(ex, ok());
            return;
        }
        String wid = req.has("wid") ? req.get("wid").getAsString() : "0";
        JsonObject ad = new JsonObject();
        ad.addProperty("impid", "imp-" + wid);
        ad.addProperty("styleid", "9");
        ad.addProperty("type", "ssp");
        ad.addProperty("sid", "s-" + wid);
        ad.addProperty("crid", "cr-" + wid);
        JsonObject imp = new JsonObject();
        imp.add("urls", urls(base(ex) + "/track/impl?ad=cr-" + wid));
        JsonArray imps = new JsonArray();
        imps.add(imp);
        ad.add("imptrackers", imps);
        ad.add("clicktrackers", urls(base(ex) + "/track/click?ad=cr-" + wid));
        JsonObject adm = new JsonObject();
        JsonArray assets = new JsonArray();
        assets.add(asset(1, "text", "Demo game"));
        assets.add(asset(3, "text", "Install"));
        JsonObject video = asset(6, "url", base(ex) + "/assets/video.mp4");
        video.getAsJsonObject("data").addProperty("cover", base(ex) + "/assets/cover.png");
        assets.add(video);
        adm.add("assets", assets);
        JsonObject link = new JsonObject();
        link.addProperty("url", base(ex) + "/landing/page.html");
        link.addProperty("open_type", 1);
        adm.add("link", link);
        ad.add("admnative", adm);
        JsonObject res = ok();
        res.add("data", ad);
        json(ex, res);
    }

    /**
     * The widget's pool config and the ad that /advert/rewarded_video gives (its creative id and
     * video), so a rewarded load can be served from the pool; the pool keeps one entry per video.
     */
    static void preload(HttpExchange ex) throws IOException {
        String wid = form(read(ex)).getOrDefault("wid", "0");
        JsonObject config = new JsonObject();
        config.addProperty("width", 3);
        config.addProperty("height", 1);
        config.addProperty("priority", 30);
        config.addProperty("enabled", true);
        config.addProperty("wid", wid);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.add("values", urls("cr-" + wid));
        item.addProperty("expires_at", System.currentTimeMillis() / 1000 + 3600);
        item.addProperty("url", base(ex) + "/assets/video.mp4");
        items.add(item);
        JsonObject res = ok();
        res.add("config", config);
        res.add("items", items);
        json(ex, res);
    }

    /**
     * gzip JSON, signed in the query as md5(body + stats secret); each event is kept with its
     * module.
     */
    static void stats(HttpExchange ex) throws IOException {
        byte[] raw = read(ex);
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            raw = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw)));
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        if (query == null || !query.equals("sign=" + md5(body + STATS_SECRET))) {
            send(ex, 403, "text/plain", new byte[0]);
            return;
        }
        JsonObject items = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("productItemsMap");
        for (String module : items.keySet()) {
            items.getAsJsonArray(module).forEach(e -> {
                e.getAsJsonObject().addProperty("module", module);
                statsReceived.add(e.getAsJsonObject());
            });
        }
        send(ex, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    static void asset(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith(".png")) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            send(ex, 200, "video/mp4", new byte[4096]);
        }
    }

    /**
     * The landing page, with an image and a stylesheet; revalidation by ETag answers 304.
     */
    static void landing(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean css = path.endsWith(".css");
        String etag = css ? "\"css1\"" : "\"page1\"";
        ex.getResponseHeaders().add("ETag", etag);
        if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            ex.sendResponseHeaders(304, -1);
            ex.close();
            return;
        }
        String body = css ? "body { background-image: url(\"/assets/bg.png\") }"
                : "<html><head><link rel=\"stylesheet\" href=\"style.css\"></head>"
                + "<body><img src=\"/assets/icon1.png\"><p>Demo game</p></body></html>";
        send(ex, 200, css ? "text/css" : "text/html", body.getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    static JsonObject tracker(HttpExchange ex, String id) {
        JsonObject t = new JsonObject();
        t.addProperty("impl", base(ex) + "/track/impl?ad=" + id);
        t.addProperty("click", base(ex) + "/track/click?ad=" + id);
        t.addProperty("close", base(ex) + "/track/close?ad=" + id);
        return t;
    }

    static JsonObject asset(int id, String key, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(key, value);
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.add("data", data);
        return a;
    }

    static JsonArray urls(String url) {
        JsonArray a = new JsonArray();
        a.add(url);
        return a;
    }

    /**
     * The scheme and host the client reached this server at, for the asset URLs it hands out.
     */
    static String base(HttpExchange ex) {
        return (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                + ex.getRequestHeaders().getFirst("Host");
    }

    static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> params = new TreeMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return params;
    }

    static byte[] read(HttpExchange ex) throws IOException {
        return readAll(ex.getRequestBody());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
