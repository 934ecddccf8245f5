package web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Holds what the offer wall page is opened with: the link initApp returned, the title, and the
 * device params of the last load. createIntent opens WebOfferWallActivity on the link with the
 * options added to its query.
 */
public final class OfferWallManager {
    private static final OfferWallManager INSTANCE = new OfferWallManager();

    private String mLink;
    private String mTitle;
    private JsonObject mParams;

    public static OfferWallManager getInstance() {
        return INSTANCE;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setParams(JsonObject params) {
        mParams = params;
    }

    public Intent createIntent(Context context, Map<String, String> options) {
        Uri.Builder builder = Uri.parse(mLink).buildUpon();
        for (Map.Entry<String, String> e : options.entrySet()) builder.appendQueryParameter(e.getKey(), e.getValue());
        // by name: the activity is in the web screens' part of the build
        return new Intent().setClassName(context, "com.garlelio.gainer.rwapp.ui.web.offerwall.WebOfferWallActivity")
                .putExtra("extra_web_page_link", builder.build().toString())
                .putExtra("extra_web_page_title", mTitle);
    }
}
