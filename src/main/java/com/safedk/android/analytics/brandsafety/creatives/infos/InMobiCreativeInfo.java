/*
 * Holds the creative data for one InMobi ad. The constructor passes the identifiers and URLs to
 * the base class, stores the placement, package, SDK version and parsed VAST entries, and
 * normalizes the ad format. Recommendations collected through addRecommendation are exported by
 * toBundle. reset clears the matching state so the object can be matched again.
 */
package com.safedk.android.analytics.brandsafety.creatives.infos;

import android.os.Bundle;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.VastAds;
import com.safedk.android.analytics.events.BrandSafetyEvent;

import java.util.ArrayList;
import java.util.HashSet;

public class InMobiCreativeInfo extends CreativeInfo {

    private static final String LOG_TAG = "InMobiCreativeInfo";
    private static final long serialVersionUID = 5552604508381236855L;

    private String adId;
    private ArrayList<String> adRecommendations = new ArrayList<>();
    /**
     * Being transient, this is not serialized, so a deserialized instance holds null here until
     * setVastAdInfos is called.
     */
    transient ArrayList<VastAds.VastAdInfo> vastAdInfos;

    public InMobiCreativeInfo(String id, String creativeId, String videoUrl, String clickUrl, String placementId, String appPackageName,
                              String sdkVersion, String downstreamStruct, ArrayList<VastAds.VastAdInfo> vastAdInfos,
                              BrandSafetyUtils.AdType adType, BrandSafetyEvent.AdFormatType adFormat, String eventId) {
        super(adType, "com.inmobi", id, creativeId, clickUrl, videoUrl, downstreamStruct);
        this.placementId = placementId;
        this.adId = id;
        this.appPackageName = appPackageName;
        this.sdkVersion = sdkVersion;
        this.vastAdInfos = vastAdInfos;
        // Leader boards are reported as banners; without a format, derive it from the ad type
        if (adFormat != null) {
            setAdFormat((adFormat == BrandSafetyEvent.AdFormatType.LEADER) ? BrandSafetyEvent.AdFormatType.BANNER.name() : adFormat.name());
        } else if (adType != null) {
            setAdFormat((adType == BrandSafetyUtils.AdType.INTERSTITIAL) ? BrandSafetyEvent.AdFormatType.INTER.name() : BrandSafetyEvent.AdFormatType.BANNER.name());
        }
        setEventId(eventId);
    }

    public ArrayList<VastAds.VastAdInfo> getVastAdInfos() {
        return vastAdInfos;
    }

    public void setVastAdInfos(ArrayList<VastAds.VastAdInfo> vastAdInfos) {
        this.vastAdInfos = vastAdInfos;
    }


    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        if (adRecommendations != null && !adRecommendations.isEmpty()) {
            // The list is copied, so later addRecommendation calls do not alter the bundle. The
            // key is added only when there is at least one recommendation.
            bundle.putStringArrayList("ad_recommendations", new ArrayList<>(adRecommendations));
        }
        return bundle;
    }

    public void addRecommendation(String rec) {
        adRecommendations.add(rec);
    }

    /**
     * Only matching-related fields are cleared; adRecommendations, vastAdInfos and adId keep their
     * values.
     */
    public synchronized void reset() {
        setMatchingInfo(null);
        matchingData = null;
        appPackageName = null;
        matchedItems = new HashSet<>();
        detectedItems = new HashSet<>();
    }
}
