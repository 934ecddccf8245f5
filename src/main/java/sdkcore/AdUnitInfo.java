package sdkcore;

/**
 * The ad handle passed to ad listeners (rewardedads.AdUnit is the one in use).
 */
public interface AdUnitInfo {
}
