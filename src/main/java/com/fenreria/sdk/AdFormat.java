/*
 * Maps each ad format's string code to the AdObject subclass that represents it, and classForCode
 * looks a class up by its code. Two formats, codes "23" and "3", share FlowImgBAdObject.
 */
package com.fenreria.sdk;

public enum AdFormat {
    NATIVE_IMG_S_ONE("23", FlowImgBAdObject.class),
    NATIVE_IMG_S_THREE("2", NativeImgSThreeAdObject.class),
    NATIVE_IMG_B("3", FlowImgBAdObject.class),
    NATIVE_VIDEO("5", FlowVideoAdObject.class),
    REWARDED_VIDEO("8", RewardedVideoAdObject.class),
    REWARDED_VIDEO1("9", RewardedVideo1AdObject.class),
    REWARDED_VIDEO2("10", RewardedVideo2AdObject.class),
    REWARDED_VIDEO3("11", RewardedVideo3AdObject.class),
    REWARDED_VIDEO4("12", RewardedVideo4AdObject.class);

    public final String code;

    public final Class<? extends AdObject> adClass;

    AdFormat(String code, Class<? extends AdObject> adClass) {
        this.code = code;
        this.adClass = adClass;
    }

    /**
     * Scans every constant in turn. An unknown or null code matches none and yields null, so
     * callers must check the result.
     */
    public static Class<? extends AdObject> classForCode(String code) {
        for (AdFormat format : AdFormat.values()) {
            if (format.code.equals(code)) {
                return format.adClass;
            }
        }
        return null;
    }


}
