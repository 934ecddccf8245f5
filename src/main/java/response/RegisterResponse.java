package response;

import com.google.gson.JsonObject;

import result.ApiResult;

public class RegisterResponse extends ApiResult {
    public Data data;

    public static class Data {
        public String product;
        public String countryCode;
        public String language;
        public long uid;
        public FenreriaConfig fenreriaConfig;
    }

    /** Where the ad SDK's server is. */
    public static class FenreriaConfig {
        public Host host;
    }

    public static class Host {
        /** The ad SDK's host names mapped to the hosts to use; AdManager parses its JSON text. */
        public JsonObject url;
    }
}
