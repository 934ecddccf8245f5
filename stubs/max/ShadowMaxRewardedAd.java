package max;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands in for AppLovin MAX's rewarded ad unit (MAX is an ad service and is not rebuilt here): a Robolectric
 * shadow of MaxRewardedAd, registered in robolectric.properties for the tests and the start program (the
 * AppLovin jar keeps the class). Like MAX with a custom network set up in its dashboard, it serves an ad unit
 * from the network's placement that `units` maps it to, through MaxMediation (the adapter created by class
 * name, initialized once, then loadRewardedAd and showRewardedAd), and hands the adapter's callbacks on to the
 * app's listener. A unit with no placement gets no fill; a destroyed ad loads no more.
 */
@Implements(value = MaxRewardedAd.class, isInAndroidSdk = false)
public class ShadowMaxRewardedAd {
    /** Setting: ad unit id to the custom network's placement id. */
    public static final Map<String, String> units = new ConcurrentHashMap<>();
    /** Setting: the custom network's adapter class and its custom parameters. */
    public static String adapterClass = "com.fenreria.mediation.max.FenreRiaMediationAdapter";
    public static Bundle customParameters = new Bundle();

    private String unitId;
    private Activity activity;
    private MaxRewardedAdListener listener;
    private MaxMediation mediation;
    private boolean initialized, ready;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static MaxRewardedAd getInstance(String unitId, Activity activity) {
        MaxRewardedAd ad = Shadow.newInstanceOf(MaxRewardedAd.class);
        ShadowMaxRewardedAd shadow = Shadow.extract(ad);
        shadow.unitId = unitId;
        shadow.activity = activity;
        return ad;
    }

    @Implementation
    protected void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void loadAd() {
        if (listener == null) return; // destroyed
        String placement = units.get(unitId);
        if (placement == null) {
            listener.onAdLoadFailed(unitId, MaxAdapterError.NO_FILL);
            return;
        }
        try {
            if (mediation == null) {
                mediation = new MaxMediation(adapterClass, AppLovinSdk.getInstance(activity), placement, customParameters);
            }
        } catch (Exception e) {
            listener.onAdLoadFailed(unitId, MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        if (initialized) {
            mediation.loadRewardedAd(activity, new Forward());
            return;
        }
        mediation.initialize(activity, (status, message) -> {
            initialized = status == MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS;
            if (initialized) mediation.loadRewardedAd(activity, new Forward());
            else listener.onAdLoadFailed(unitId, MaxAdapterError.NOT_INITIALIZED);
        });
    }

    @Implementation
    protected boolean isReady() {
        return ready;
    }

    @Implementation
    protected void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(ad(), MaxAdapterError.AD_NOT_READY);
            return;
        }
        ready = false;
        mediation.showRewardedAd(activity, new Forward());
    }

    @Implementation
    protected void destroy() {
        listener = null;
    }

    /** The ad the app's listener is told of: its unit and the network that served it. */
    private MaxAd ad() {
        return (MaxAd) Proxy.newProxyInstance(MaxAd.class.getClassLoader(), new Class<?>[]{MaxAd.class},
                (proxy, method, args) -> "getAdUnitId".equals(method.getName()) ? unitId
                        : "getNetworkName".equals(method.getName()) ? adapterClass : null);
    }

    /** The adapter's callbacks, handed on to the app's listener while it is set. */
    private class Forward implements MaxRewardedAdapterListener {
        @Override public void onRewardedAdLoaded() {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad());
        }
        @Override public void onRewardedAdLoaded(Bundle extras) { onRewardedAdLoaded(); }
        @Override public void onRewardedAdLoadFailed(MaxAdapterError error) {
            if (listener != null) listener.onAdLoadFailed(unitId, error);
        }
        @Override public void onRewardedAdDisplayed() {
            if (listener != null) listener.onAdDisplayed(ad());
        }
        @Override public void onRewardedAdDisplayed(Bundle extras) { onRewardedAdDisplayed(); }
        @Override public void onRewardedAdDisplayFailed(MaxAdapterError error) {
            if (listener != null) listener.onAdDisplayFailed(ad(), error);
        }
        @Override public void onRewardedAdClicked() {
            if (listener != null) listener.onAdClicked(ad());
        }
        @Override public void onRewardedAdClicked(Bundle extras) { onRewardedAdClicked(); }
        @Override public void onRewardedAdHidden() {
            if (listener != null) listener.onAdHidden(ad());
        }
        @Override public void onRewardedAdHidden(Bundle extras) { onRewardedAdHidden(); }
        @Override public void onRewardedAdVideoStarted() {
            if (listener != null) listener.onRewardedVideoStarted(ad());
        }
        @Override public void onRewardedAdVideoCompleted() {
            if (listener != null) listener.onRewardedVideoCompleted(ad());
        }
        @Override public void onUserRewarded(MaxReward reward) {
            if (listener != null) listener.onUserRewarded(ad(), reward);
        }
    }
}
