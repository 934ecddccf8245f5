/*
 * Opens the "rewards_kol" preferences file in private mode (0) on every call.
 */
package app.reward;

import com.blankj.utilcode.util.SPUtils;

public final class RewardsPrefs {
    public static SPUtils getRewardsPrefs() {
        return SPUtils
                .getInstance("rewards_kol", 0);
    }
}
