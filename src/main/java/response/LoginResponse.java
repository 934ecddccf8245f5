/*
 * Parsed login answer: data holds the new-user flag, the account's uid and token, and a profile
 * with icon, nickname, email, phone and creation time.
 */
package response;

import result.ApiResult;

public class LoginResponse extends ApiResult {
    public UserData data;

    public static class UserData {
        /** 1 when this login created the account. */
        public int newUser;
        public Account account;
        public Profile profile;
    }

    public static class Account {
        public long uid;
        public String token;
    }

    public static class Profile {
        public String iconLink;
        public String nickName;
        public String email;
        public String phone;
        /** Seconds. */
        public long createTime;
    }
}
