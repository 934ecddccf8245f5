package max;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;
import java.util.Map;

/**
 * Stands in for AppLovin MAX's part in custom-network mediation (MAX is an ad service and is not
 * rebuilt here): like MAX with a network set up in its dashboard, it creates the network's adapter
 * by class name and calls initialize, loadRewardedAd and showRewardedAd with the network's
 * placement id and custom parameters, passing the caller's listener. Nothing more of MAX.
 */
public class MaxMediation implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
    public final MaxAdapter adapter;
    private final String placementId;
    private final Bundle customParameters;

    public MaxMediation(String adapterClass, AppLovinSdk sdk, String placementId, Bundle customParameters) throws Exception {
        this.adapter = (MaxAdapter) Class.forName(adapterClass).getConstructor(AppLovinSdk.class).newInstance(sdk);
        this.placementId = placementId;
        this.customParameters = customParameters;
    }

    public void initialize(Activity activity, MaxAdapter.OnCompletionListener listener) {
        adapter.initialize(this, activity, listener);
    }

    public void loadRewardedAd(Activity activity, MaxRewardedAdapterListener listener) {
        ((MaxRewardedAdapter) adapter).loadRewardedAd(this, activity, listener);
    }

    public void showRewardedAd(Activity activity, MaxRewardedAdapterListener listener) {
        ((MaxRewardedAdapter) adapter).showRewardedAd(this, activity, listener);
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        return placementId;
    }

    @Override
    public Bundle getCustomParameters() {
        return customParameters;
    }

    @Override
    public Bundle getServerParameters() {
        return new Bundle();
    }

    @Override
    public Map<String, Object> getLocalExtraParameters() {
        return Collections.emptyMap();
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    @Override
    public String getBidResponse() {
        return null;
    }

    @Override
    public long getBidExpirationMillis() {
        return -1;
    }

    @Override
    public Boolean hasUserConsent() {
        return null;
    }

    @Override
    public Boolean isAgeRestrictedUser() {
        return null;
    }

    @Override
    public Boolean isDoNotSell() {
        return null;
    }

    @Override
    public String getConsentString() {
        return null;
    }

    @Override
    public boolean isTesting() {
        return false;
    }
}
