package web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garlelio.gainer.rwapp.ui.web.offerwall.WebOfferWallActivity;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Holds the offer wall: its page link (from init), its title and the device params it was
 * initialized with, and opens it.
 */
public class OfferWallManager {
    private static final OfferWallManager INSTANCE = new OfferWallManager();

    private String link;
    private String title;
    private JsonObject params;

    public static OfferWallManager getInstance() {
        return INSTANCE;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public JsonObject getParams() {
        return params;
    }

    /**
     * The offer-wall screen on the link with the extras as query parameters (the offer to show,
     * where the user came from).
     */
    public Intent createIntent(Context context, Map<String, String> extras) {
        Uri.Builder uri = Uri.parse(link).buildUpon();
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            uri.appendQueryParameter(extra.getKey(), extra.getValue());
        }
        return WebOfferWallActivity.createIntent(context, uri.build().toString(), title);
    }
}
