package request;

/** One account value: the device token on logout, the full phone number when asking for a code, a new nickname. */
public class LogoutRequest extends PjRequest {
    public String account;

    public LogoutRequest(String account) {
        this.account = account;
    }
}
