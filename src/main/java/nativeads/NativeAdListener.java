/*
 * Adds a close callback to the shared ad listener's callbacks.
 */
package nativeads;

import sdkcore.AdListener;
import sdkcore.AdUnitInfo;

public interface NativeAdListener extends AdListener {
    void onAdClosed(AdUnitInfo ad);
}
