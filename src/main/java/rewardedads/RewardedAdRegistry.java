package rewardedads;

import video.cache.AdLoadListener;
import video.cache.VideoAdLoaderManager;

/**
 * The rewarded units' link to the video cache: each unit gets its loader and pool, fed through
 * RewardedAdFetcher.
 */
public class RewardedAdRegistry {
    private static final RewardedAdRegistry instance = new RewardedAdRegistry();
    private final VideoAdLoaderManager manager = new VideoAdLoaderManager(new RewardedAdFetcher(), null);

    public static RewardedAdRegistry getInstance() {
        return instance;
    }

    public void register(String unitId, AdLoadListener listener) {
        manager.requestAd(unitId, listener);
    }

    public void unregister(String unitId, AdLoadListener listener) {
        manager.cancelLoad(unitId, listener);
    }
}
