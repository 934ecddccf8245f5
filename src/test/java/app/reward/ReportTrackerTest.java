/*
 * Sends one ad report through ReportTracker to a local HTTP server and checks what arrives. The
 * body must be gzip-compressed JSON and carry a sign header. Its first item must have the stat_ad
 * type, the event name, and the source in its payload.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import network.ApiClient;
import server.BackendServer;
import util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ReportTrackerTest {

    @Test
    public void anAdReportReachesTheStatHostGzippedAndSigned() throws Exception {
        // Both utility singletons need the application before ReportTracker can build and send its
        // request.
        AppContext.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        HttpServer server = BackendServer.start(0);
        AtomicReference<String> sign = new AtomicReference<>();
        AtomicReference<JsonObject> body = new AtomicReference<>();
        server.createContext("/api/stat", ex -> {
            // Unzips the body and keeps the sign header, then replies 200 with no body.
            byte[] plain = new GZIPInputStream(new ByteArrayInputStream(ex.getRequestBody().readAllBytes())).readAllBytes();
            body.set(JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject());
            sign.set(ex.getRequestHeaders().getFirst("sign"));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        // Points the stat base URL at the local server and clears the cached client, so the client
        // is rebuilt with this URL.
        ApiClient.statBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ApiClient.statInstance = null;

        ReportTracker.reportAd("ad_request", "max", "reward", "spin");
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper each
        // round so work posted there runs.
        for (int i = 0; i < 500 && body.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Stopped before the assertions, so the port is freed even when one of them fails.
        server.stop(0);

        assertNotNull(sign.get());
        JsonObject item = body.get().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("stat_ad", item.get("type").getAsString());
        assertEquals("ad_request", item.get("eventName").getAsString());
        assertEquals("max", item.getAsJsonObject("event").getAsJsonObject("payload").get("source").getAsString());
    }
}
