package response;

import java.util.List;

import result.ApiResult;

/** One server setting (confs); data holds what the asked key has. */
public class UserInfoResponse extends ApiResult {
    public Data data;

    public static class Data {
        public Config config;
        public Boolean auditSwitch;
    }

    public static class Config {
        public long storageTimestamp;
        public String reward;
        public String currency;
        public List<String> telegramIds;
        public List<String> facebookIds;
    }
}
