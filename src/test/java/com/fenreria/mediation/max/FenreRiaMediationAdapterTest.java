/*
 * Every listener these tests create is a recorder proxy that appends each callback's name to the
 * shared heard list, so tests assert on the order of callbacks and not on their arguments. Each
 * test starts the SDK against the local ad server and builds a bare activity. It then goes through
 * initialized, which wraps the adapter in MaxMediation with the app key and secret as custom
 * parameters. The rewarded tests continue through loadedAndPlaying and close; the placement string
 * is what differs between tests.
 */
package com.fenreria.mediation.max;

import static app.fenreria.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.sdk.AppLovinSdk;
import com.fenreria.sdk.AssetCache;
import com.fenreria.sdk.R;
import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fenreria.SdkTestSupport;
import max.MaxMediation;
import server.AdServer;

/** MAX's part played by the example: the adapter created by name and initialized, then its ads loaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class FenreRiaMediationAdapterTest {
    /**
     * A concurrent list, so appends from callbacks and reads in await can happen on different
     * threads.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * One rewarded listener shared by load and show, so both phases append to the same log.
     */
    final MaxRewardedAdapterListener listener = recorder(MaxRewardedAdapterListener.class);
    Activity activity;

    @Before
    public void startSdk() throws Exception {
        SdkTestSupport.initSdk(() -> { });
        // A plain activity that hosts load and show, and whose started intents the tests read to
        // find the player.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A MAX listener that notes the name of each call. */
    <T> T recorder(Class<T> type) {
        // Each call on the proxy adds the method's name and returns null.
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> heard.add(method.getName()) ? null : null));
    }

    MaxMediation initialized(String placement) throws Exception {
        Bundle custom = new Bundle();
        custom.putString("key", AdServer.APP_KEY);
        custom.putString("secret", AdServer.APP_SECRET);
        MaxMediation max = new MaxMediation(FenreRiaMediationAdapter.class.getName(), AppLovinSdk.getInstance(activity), placement, custom);
        // The status is checked with no wait, so the init callback must run before initialize
        // returns.
        max.initialize(activity, (status, message) -> heard.add(status.name()));
        assertEquals("INITIALIZED_SUCCESS", heard.get(0));
        return max;
    }

    /** Loads, shows, and plays the video from the cache until its first frame; the player is returned. */
    SspRewardVideoShowActivity loadedAndPlaying(String placement) throws Exception {
        MaxMediation max = initialized(placement);
        max.loadRewardedAd(activity, listener);
        await(() -> heard.contains("onRewardedAdLoaded"));
        max.showRewardedAd(activity, listener);
        // Show starts the player with an intent, and the video URL it carries must already be in
        // the asset cache from the load.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(AssetCache.getInstance(activity).findFile(intent.getStringExtra("extra.video.url")));
        return SdkTestSupport.play(intent);
    }

    void close(SspRewardVideoShowActivity player) throws Exception {
        player.findViewById(R.id.close_icon).performClick();
        // Waits for the hidden callback, so every callback that close causes has arrived before
        // the test asserts.
        await(() -> heard.contains("onRewardedAdHidden"));
    }

    @Test
    public void aCompletedVideoIsRewardedWhenItCloses() throws Exception {
        SspRewardVideoShowActivity player = loadedAndPlaying("7");
        // Moves the looper clock 3 s, the video length set in play, so playback reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        close(player);
        // Compares only the tail from the display callback onward, because init and load entries
        // come first; the reward comes after completion and before hidden.
        assertEquals(List.of("onRewardedAdDisplayed", "onRewardedAdVideoStarted", "onRewardedAdVideoCompleted",
                "onUserRewarded", "onRewardedAdHidden"), heard.subList(heard.indexOf("onRewardedAdDisplayed"), heard.size()));
        ImageView cover = player.findViewById(R.id.cover_img);
        // Waits for the cover image and the impression tracker hit, then sleeps 300 ms so that a
        // duplicate hit would have time to arrive; exactly one hit is expected.
        await(() -> cover.getDrawable() != null && AdServer.trackersHit.contains("/track/impl?ad=cr-7"));
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(AdServer.trackersHit, "/track/impl?ad=cr-7"));
    }

    @Test
    public void aVideoSkippedBeforeItsEndIsNotRewarded() throws Exception {
        SspRewardVideoShowActivity player = loadedAndPlaying("8");
        // Skipping with jump_icon ends before the video's end, so neither the completion nor the
        // reward callback is expected.
        player.findViewById(R.id.jump_icon).performClick();
        close(player);
        assertEquals(List.of("onRewardedAdDisplayed", "onRewardedAdVideoStarted", "onRewardedAdHidden"),
                heard.subList(heard.indexOf("onRewardedAdDisplayed"), heard.size()));
    }

    @Test
    public void aLoadWithNoFillFailsThroughTheListener() throws Exception {
        // The "no-widget" placement brings no fill, so the load reports its failure through the
        // listener.
        initialized("no-widget").loadRewardedAd(activity, listener);
        await(() -> heard.contains("onRewardedAdLoadFailed"));
    }

    @Test
    public void anInterstitialPlaysInThePlayersInterstitialMode() throws Exception {
        MaxMediation max = initialized("9");
        MaxInterstitialAdapterListener interstitial = recorder(MaxInterstitialAdapterListener.class);
        ((MaxInterstitialAdapter) max.adapter).loadInterstitialAd(max, activity, interstitial);
        await(() -> heard.contains("onInterstitialAdLoaded"));
        ((MaxInterstitialAdapter) max.adapter).showInterstitialAd(max, activity, interstitial);
        // The interstitial opens the same player, marked by the extra.interstitial intent flag.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("extra.interstitial", false));
    }

    @Test
    public void nativeAndBannerUnitsLoadTheirAd() throws Exception {
        // One adapter instance serves every format; the casts below pick its native and banner
        // interfaces.
        MaxMediation max = initialized("10");
        ((MaxNativeAdAdapter) max.adapter).loadNativeAd(max, activity, recorder(MaxNativeAdAdapterListener.class));
        ((MaxAdViewAdapter) max.adapter).loadAdViewAd(max, MaxAdFormat.BANNER, activity, recorder(MaxAdViewAdapterListener.class));
        // Both loads run together, and the test waits for both loaded callbacks.
        await(() -> heard.contains("onNativeAdLoaded") && heard.contains("onAdViewAdLoaded"));
    }
}
