package app.fenreria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;

import com.fenreria.sdk.R;
import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.schedulers.TestScheduler;
import server.AdServer;
import server.BackendServer;

/** The ad server stand-in, the SDK pointed at it and initialized once, and a wait on the main looper. */
public class SdkTestSupport {
    public static HttpsServer server;
    public static TestScheduler timers;

    public static String hostAndPort() throws Exception {
        if (server == null) {
            server = AdServer.startTls(0);
        }
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The SDK's hosts, and the same hosts in the backend stand-in's register answer, which the app hands on. */
    public static void pointSdkAt(String at) {
        BackendServer.fenreriaHosts = Map.of("api.sdkhost.example", at, "api.adsdk.example", at, "log.sdkhost.example", at);
        AdSdk.setHosts(BackendServer.fenreriaHosts);
    }

    public static SdkConfig config() {
        return new SdkConfig.Builder().setAppKey(AdServer.APP_KEY).setAppSecret(AdServer.APP_SECRET).build();
    }

    public static void initSdk(AdStateListener listener) throws Exception {
        pointSdkAt(hostAndPort());
        AdSdk.init(RuntimeEnvironment.getApplication(), config(), listener);
        await(AdSdk::isInitialized);
        // the SDK starts once per JVM; each test's application stands as its context
        ReflectionHelpers.setField(AdSdk.getInstance(), "context", RuntimeEnvironment.getApplication());
    }

    /** The rewarded player that the intent opens, its video (from the cache) rendering its first frame. */
    public static SspRewardVideoShowActivity play(Intent intent) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("extra.video.path")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        SspRewardVideoShowActivity player = Robolectric.buildActivity(SspRewardVideoShowActivity.class, intent).setup().get();
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** The rewarded player that the screen started, its video watched to the end (3 s) and closed. */
    public static void watchToTheEnd(Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        SspRewardVideoShowActivity player = play(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.findViewById(R.id.close_icon).performClick();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (timers != null) {
                timers.triggerActions();
            }
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
