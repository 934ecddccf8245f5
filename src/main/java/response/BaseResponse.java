package response;

import result.ApiResult;

/** The account summary (user_info). */
public class BaseResponse extends ApiResult {
    public Data data;

    public static class Data {
        public String coin;
        public String money;
        public long missionInCount;
        public long missionCompleteCount;
        public String inviteCode;
        public int talent;
        /** The inviter's code bound to this account, or empty. */
        public String accountInfo;
    }
}
