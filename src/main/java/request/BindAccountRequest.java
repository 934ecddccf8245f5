package request;

/** Binds a phone number to the account with the code sent to it. */
public class BindAccountRequest extends PjRequest {
    public BindInfo info;

    public static class BindInfo {
        public String phone;
        public String code;

        public BindInfo(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }
}
