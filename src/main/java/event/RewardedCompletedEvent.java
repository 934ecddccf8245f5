package event;

/** Posted when a rewarded video has paid out. */
public class RewardedCompletedEvent {
    public String token;
    public String position;

    public RewardedCompletedEvent(String token, String position) {
        this.token = token;
        this.position = position;
    }
}
