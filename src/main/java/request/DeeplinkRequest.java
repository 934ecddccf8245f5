package request;

import java.util.Map;

/** The install attribution (AppsFlyer conversion data) of a registered uid. */
public class DeeplinkRequest extends RegisterRequest {
    public Map<String, Object> extras;

    public DeeplinkRequest(long uid, String fcmToken, Map<String, Object> extras) {
        super(uid, fcmToken);
        this.extras = extras;
    }
}
