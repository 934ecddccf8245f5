/*
 * Contract for one rewarded ad unit: load, readiness check, show with an entry id, and destroy.
 */
package rewardedads;

public interface RewardedAd {
    void destroy();

    boolean isReady();

    void load();

    void setListener(RewardedAdListener rewardedAdListener);

    void show(String entryId);
}
