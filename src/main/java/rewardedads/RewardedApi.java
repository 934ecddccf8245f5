/*
 * Builds the request parameters for the rewarded ad and preload endpoints and passes them to
 * HttpRequests.
 */
package rewardedads;

import android.text.TextUtils;

import com.fenreria.sdk.AdListResult;
import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.EventParams;
import com.fenreria.sdk.HttpRequests;
import com.fenreria.sdk.PathJsonDeserializer;
import com.fenreria.sdk.RequestHandle;
import com.fenreria.sdk.ResultListener;

public class RewardedApi {
    public static RequestHandle requestRewardedAd(String placementId, ResultListener<AdvertData> listener) {
        EventParams params = new EventParams("https://api.adsdk.example/advert/rewarded_video").put("source", "self");
        // A non-numeric placement id makes parseInt throw; the exception is caught and the request
        // goes out without wid.
        if (!TextUtils.isEmpty(placementId)) {
            try {
                params.put("wid", Integer.parseInt(placementId));
            } catch (Exception e) {
            }
        }
        // The parameters are sent as JSON text, and the response's "data" field is deserialized
        // into AdvertData.
        return HttpRequests.fetch(params.getUrl(), params.toJsonObject().toString(), new PathJsonDeserializer<>(AdvertData.class, new String[]{"data"}), listener);
    }

    public static RequestHandle requestPreload(String placementId, ResultListener<AdListResult> listener) {
        EventParams params = new EventParams("https://api.adsdk.example/advert/preload");
        if (!TextUtils.isEmpty(placementId)) {
            try {
                params.put("wid", Integer.parseInt(placementId));
            } catch (Exception e) {
            }
        }
        // Preload sends the parameters as a string map and deserializes the whole response into
        // AdListResult, with no data path.
        return HttpRequests.fetchWithParams(params.getUrl(), params.toStringMap(), new PathJsonDeserializer<>(AdListResult.class), listener);
    }
}
