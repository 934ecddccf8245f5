/*
 * Carries the publisher's app key and secret as a fixed pair. The Builder takes the two values in
 * any order, and build() leaves any value that was not set as null.
 */
package app.fenreria;

/**
 * The publisher's app key and secret.
 */
public class SdkConfig {
    private final String appKey;
    private final String appSecret;

    public SdkConfig(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Returns this same object, so a caller asking for the app info gets the config itself.
     */
    public SdkConfig getAppInfo() {
        return this;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appKey, appSecret);
        }
    }
}
