/*
 * Receives the ad unit on a successful load, or the unit plus failure details.
 */
package app.ads;

import core.ErrorInfo;
import sdkcore.AdUnitInfo;

public interface AdListener {

    void onLoaded(AdUnitInfo ad);

    void onFailed(AdUnitInfo ad, ErrorInfo details);
}
