package offerwall;

import android.app.Activity;

import com.fenreria.sdk.core.webview.jsbridge.JsMethod;

import app.jsbridge.JsApiBase;
import app.jsbridge.JsRequest;
import app.jsbridge.JsResponse;
import web.OfferWallManager;

/**
 * The offer-wall page's bridge: it gives the page the device params the offer wall was
 * initialized with.
 */
public class OfferWallJsApi extends JsApiBase {
    public final Activity activity;

    public OfferWallJsApi(Activity activity) {
        this.activity = activity;
    }

    @JsMethod(name = "environment")
    public void environment(JsRequest request) {
        request.getJsCallback().sendResult(JsResponse.success(OfferWallManager.getInstance().getParams()));
    }
}
