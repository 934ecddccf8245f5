/*
 * The common body plus one flag, isCountdown, set once at construction.
 */
package request;

public class RewardVideoTimeRequest extends PjRequest {
    public boolean isCountdown;

    public RewardVideoTimeRequest(boolean isCountdown) {
        this.isCountdown = isCountdown;
    }
}
