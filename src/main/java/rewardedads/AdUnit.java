/*
 * Wraps a unit id string so listeners receive it as an AdUnitInfo.
 */
package rewardedads;

import sdkcore.AdUnitInfo;

public class AdUnit implements AdUnitInfo {
    public final String unitId;

    public AdUnit(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
