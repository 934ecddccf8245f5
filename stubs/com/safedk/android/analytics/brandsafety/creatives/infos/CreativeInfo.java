package com.safedk.android.analytics.brandsafety.creatives.infos;

import android.os.Bundle;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Stand-in for SafeDK (not served by any registry): the base of its per-network creative infos,
 * holding the ad's ids and urls and handing them out as a Bundle.
 */
public class CreativeInfo implements Serializable {
    public BrandSafetyUtils.AdType adType;
    public String sdk, id, creativeId, clickUrl, videoUrl, downstreamStruct;
    public String placementId, appPackageName, sdkVersion, adFormat, eventId, matchingInfo, matchingData;
    public HashSet<String> matchedItems = new HashSet<>();
    public HashSet<String> detectedItems = new HashSet<>();

    public CreativeInfo(BrandSafetyUtils.AdType adType, String sdk, String id, String creativeId, String clickUrl,
                        String videoUrl, String downstreamStruct) {
        this.adType = adType;
        this.sdk = sdk;
        this.id = id;
        this.creativeId = creativeId;
        this.clickUrl = clickUrl;
        this.videoUrl = videoUrl;
        this.downstreamStruct = downstreamStruct;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setMatchingInfo(String matchingInfo) {
        this.matchingInfo = matchingInfo;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", adType == null ? null : adType.name());
        bundle.putString("sdk", sdk);
        bundle.putString("id", id);
        bundle.putString("creative_id", creativeId);
        bundle.putString("click_url", clickUrl);
        bundle.putString("video_url", videoUrl);
        bundle.putString("downstream", downstreamStruct);
        bundle.putString("placement_id", placementId);
        bundle.putString("ad_format", adFormat);
        bundle.putString("event_id", eventId);
        return bundle;
    }
}
