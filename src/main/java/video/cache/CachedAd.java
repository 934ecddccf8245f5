/*
 * Pairs loaded ad data and its video asset with the listener and event callback attached later,
 * and stamps its creation time to judge expiry.
 */
package video.cache;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.AdvertData;

public class CachedAd {
    public AdvertData ad;
    public AdLoadListener listener;
    public AdEventCallback callback;
    public AdAsset.Video adMeta;
    public final long createTime;
    public boolean playing;

    public CachedAd(AdvertData ad, AdAsset.Video adMeta) {
        this.ad = ad;
        this.adMeta = adMeta;
        this.createTime = System.currentTimeMillis();
    }

    public AdvertData getAd() {
        return ad;
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void setCallback(AdEventCallback callback) {
        this.callback = callback;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public AdLoadListener getListener() {
        return listener;
    }

    public AdEventCallback getCallback() {
        return callback;
    }

    public AdAsset.Video getAdMeta() {
        return adMeta;
    }

    /**
     * Available only with non-null data that reports itself valid and an age within the expiry
     * window.
     */
    public boolean isAvailable() {
        return ad != null && ad.isValid() && !isExpired();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isExpired() {
        // 3,000,000 ms is 50 minutes; an ad created at t=0 counts as expired from t=3,000,001 ms
        // on.
        return (System.currentTimeMillis() - createTime) > 3000000L;
    }
}
