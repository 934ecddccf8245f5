package event;

/** Posted when a reward was earned; type names its source ("applovin", "cash"). */
public class AdRewardEvent {
    public String type;

    public AdRewardEvent(String type) {
        this.type = type;
    }
}
