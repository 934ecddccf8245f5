/*
 * Callbacks a rewarded ad sends its owner for load, show, click, reward and close outcomes, each
 * carrying the ad unit.
 */
package rewardedads;

import sdkcore.AdUnitInfo;
import core.ErrorInfo;

public interface RewardedAdListener {
    void onClicked(AdUnitInfo unit);

    void onClosed(AdUnitInfo unit);

    void onLoaded(AdUnitInfo unit);

    void onLoadFailed(AdUnitInfo unit, ErrorInfo error);

    void onRewarded(AdUnitInfo unit);

    void onShowFailed(AdUnitInfo unit, ErrorInfo error);

    void onShown(AdUnitInfo unit);
}
