/*
 * Relays video ad playback events from the showing code back to the CachedAd's callback through
 * broadcasts kept inside this app's package. The static send methods build an action intent
 * carrying the ad's sid and the video url, and onReceive drops any broadcast whose sid or url does
 * not match the provider's current ad and meta before dispatching to onShow, onError, onReward,
 * onClick or onClose. The receiver must be registered before the ad is shown, and it unregisters
 * itself on the close event. One static showing flag, guarded by showingLock, is shared by every
 * instance and is cleared by sendClose.
 */
package com.fenreria.sdk.core.videoad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdvertData;

import video.cache.AdError;
import video.cache.AdEventCallback;
import video.cache.CachedAd;

public class VideoAdReceiver extends BroadcastReceiver {
    /**
     * Static, so the showing flag is process-wide rather than per receiver; every read and write
     * goes through this lock.
     */
    public static final Object showingLock = new Object();
    public static boolean showing = false;
    /**
     * Guards registered together with the synchronized methods, so register and unregister can't
     * interleave and double-register or double-unregister.
     */
    public final Object registerLock = new Object();
    public final Context context;
    public final CachedAd provider;
    public boolean registered = false;

    public VideoAdReceiver(Context context, CachedAd provider) {
        this.context = context;
        this.provider = provider;
    }

    public static void setShowing(boolean show) {
        synchronized (showingLock) {
            VideoAdReceiver.showing = show;
        }
    }

    public static boolean isShowing() {
        synchronized (showingLock) {
            return VideoAdReceiver.showing;
        }
    }

    /**
     * Idempotent, so a second call while registered returns without registering the receiver
     * again. On API 33 and above, RECEIVER_NOT_EXPORTED keeps the receiver from being exported to
     * other apps, and the platform requires an explicit export flag there.
     */
    public synchronized void register() {
        synchronized (registerLock) {
            if (registered) {
                return;
            }
            final IntentFilter videoFilter = new IntentFilter();
            videoFilter.addAction("com.fenreria.sdk.core.action_videoad_showed");
            videoFilter.addAction("com.fenreria.sdk.core.action_videoad_show_error");
            videoFilter.addAction("com.fenreria.sdk.core.action_videoad_show_completed");
            videoFilter.addAction("com.fenreria.sdk.core.action_videoad_click");
            videoFilter.addAction("com.fenreria.sdk.core.action_videoad_close");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, videoFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, videoFilter);
            }

            registered = true;
        }
    }

    /**
     * The registered check matters because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered. Calling this twice, for
     * example once from the close event and once from a caller, is therefore harmless.
     */
    public synchronized void unregister() {
        synchronized (registerLock) {
            if (!registered) {
                return;
            }
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String sid = intent.getStringExtra("com.fenreria.sdk.core.extra_sid");
        String url = intent.getStringExtra("com.fenreria.sdk.core.extra_url");

        // Both the ad and its meta must be present; with no current ad, every broadcast is
        // ignored.
        AdvertData ad = provider.getAd();
        AdAsset.Video meta = provider.getAdMeta();
        if (ad == null) {
            return;
        }

        if (meta == null) {
            return;
        }

        // TextUtils.equals treats two nulls as equal. A close sent with a null ad has a null sid,
        // so it matches only when ad.getSid() is also null.
        if (!TextUtils.equals(sid, ad.getSid())) {
            return;
        }

        if (!TextUtils.equals(url, meta.getUrl())) {
            return;
        }

        // Only the five actions in the filter reach this chain; any other action passes the checks
        // above and does nothing.
        if ("com.fenreria.sdk.core.action_videoad_showed".equals(action)) {
            AdEventCallback callback = provider.getCallback();
            if (callback != null) {
                callback.onShow(provider);
            }
        } else if ("com.fenreria.sdk.core.action_videoad_show_error".equals(action)) {
            AdEventCallback callback = provider.getCallback();
            // A missing error code reads as 0. A missing message gives a null msg that is passed
            // into AdError unchanged.
            int code = intent.getIntExtra("com.fenreria.sdk.core.extra_error_code", 0);
            String msg = intent.getStringExtra("com.fenreria.sdk.core.extra_error_msg");
            // Playing is cleared before the callback runs, so the callback already sees the ad as
            // stopped.
            provider.setPlaying(false);
            AdError error = new AdError(code, msg);
            if (callback != null) {
                callback.onError(provider, error);
            }
        } else if ("com.fenreria.sdk.core.action_videoad_show_completed".equals(action)) {
            AdEventCallback callback = provider.getCallback();
            if (callback != null) {
                callback.onReward(provider);
            }
        } else if ("com.fenreria.sdk.core.action_videoad_click".equals(action)) {
            AdEventCallback callback = provider.getCallback();
            if (callback != null) {
                callback.onClick(provider);
            }
        } else if ("com.fenreria.sdk.core.action_videoad_close".equals(action)) {
            // After the close callback the receiver unregisters itself, so any later event for
            // this ad is not delivered to this instance.
            provider.setPlaying(false);
            AdEventCallback callback = provider.getCallback();
            if (callback != null) {
                callback.onClose(provider);
            }
            unregister();
        }
    }

    /**
     * Each sender needs a non-null ad because it reads ad.getSid(). setPackage limits delivery to
     * receivers in this app's own package.
     */
    public static void sendClick(Context context, AdvertData ad, String url) {
        final Intent intent = new Intent("com.fenreria.sdk.core.action_videoad_click");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.fenreria.sdk.core.extra_sid", ad.getSid());
        intent.putExtra("com.fenreria.sdk.core.extra_url", url);
        context.sendBroadcast(intent);
    }

    public static void sendShowError(Context context, AdvertData ad, String url, int errCode, String errMsg) {
        final Intent intent = new Intent("com.fenreria.sdk.core.action_videoad_show_error");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.fenreria.sdk.core.extra_sid", ad.getSid());
        intent.putExtra("com.fenreria.sdk.core.extra_url", url);
        intent.putExtra("com.fenreria.sdk.core.extra_error_code", errCode);
        intent.putExtra("com.fenreria.sdk.core.extra_error_msg", errMsg);
        context.sendBroadcast(intent);
    }

    public static void sendShowCompleted(Context context, AdvertData ad, String url) {
        final Intent intent = new Intent("com.fenreria.sdk.core.action_videoad_show_completed");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.fenreria.sdk.core.extra_sid", ad.getSid());
        intent.putExtra("com.fenreria.sdk.core.extra_url", url);
        context.sendBroadcast(intent);
    }

    public static void sendShowed(Context context, AdvertData ad, String url) {
        final Intent intent = new Intent("com.fenreria.sdk.core.action_videoad_showed");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.fenreria.sdk.core.extra_sid", ad.getSid());
        intent.putExtra("com.fenreria.sdk.core.extra_url", url);
        context.sendBroadcast(intent);
    }

    /**
     * The only sender that accepts a null ad; in that case the sid extra is null. The shared
     * showing flag is cleared right after the broadcast is sent.
     */
    public static void sendClose(Context context, AdvertData ad, String url) {
        final Intent intent = new Intent("com.fenreria.sdk.core.action_videoad_close");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.fenreria.sdk.core.extra_sid", ad == null ? null : ad.getSid());
        intent.putExtra("com.fenreria.sdk.core.extra_url", url);
        context.sendBroadcast(intent);

        setShowing(false);
    }
}
