package request;

/** Registration of this install, and later reports of its push token for a known uid. */
public class RegisterRequest extends PjRequest {
    public String fcmToken;

    public RegisterRequest(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public RegisterRequest(long uid, String fcmToken) {
        this.uid = uid;
        this.fcmToken = fcmToken;
    }
}
