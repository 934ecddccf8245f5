package request;

/** Asks for one server setting by key ("invite_friend", "audit_switch", "novice_daily_task"). */
public class ConfigRequest extends PjRequest {
    public String key;

    public ConfigRequest(String key) {
        this.key = key;
    }
}
