package event;

/** Carries the account figures of the latest user_info reply to the screens that show them. */
public class UserAccountEvent {
    public String coin;
    public String money;
    public long missionInCount;
    public long missionCompleteCount;
    public String inviteCode;
    public int talent;

    public UserAccountEvent(String coin, String money, long missionInCount, long missionCompleteCount,
                            String inviteCode, int talent) {
        this.coin = coin;
        this.money = money;
        this.missionInCount = missionInCount;
        this.missionCompleteCount = missionCompleteCount;
        this.inviteCode = inviteCode;
        this.talent = talent;
    }
}
