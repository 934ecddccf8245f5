package app.fenreria;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenreria.sdk.AdObject;
import com.fenreria.sdk.AdvertData;
import com.fenreria.sdk.CustomTabsManager;
import com.fenreria.sdk.core.activity.WebViewActivity;

/**
 * Opens ad links: in the SDK's web page, a Custom Tab, another app by deep link, or the store.
 */
public class LinkOpener {

    public static void open(Context context, String url, boolean trusted) {
        openCached(context, url, trusted, false);
    }

    /**
     * With preferCache the page is served from the offline web cache when it holds it.
     */
    public static void openCached(Context context, String url, boolean trusted, boolean preferCache) {
        if (!TextUtils.isEmpty(url)) {
            ActivityLauncher.start(context, WebViewActivity.createIntent(context, url, trusted)
                    .putExtra("offline_html", preferCache));
        }
    }

    public static void openLink(Context context, String url) {
        open(context, url, false);
    }

    /**
     * By the link's open type: 0 a Custom Tab, 2 a deep link (the store link if no app takes it),
     * 3 the store, otherwise the SDK's web page.
     */
    public static void open(Context context, AdvertData ad) {
        AdObject.AdLink link = ad == null || ad.getAdObject() == null ? null : ad.getAdObject().getLink();
        if (link == null || TextUtils.isEmpty(link.getUrl())) {
            return;
        }
        switch (link.getOpenType()) {
            case 0:
                CustomTabsManager.getInstance(context).openUrl(context, link.getUrl());
                break;
            case 2:
                if (!view(context, link.getUrl())) {
                    view(context, link.getMarketUrl());
                }
                break;
            case 3:
                view(context, TextUtils.isEmpty(link.getMarketUrl()) ? link.getUrl() : link.getMarketUrl());
                break;
            default:
                open(context, link.getUrl(), true);
        }
    }

    private static boolean view(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        ActivityLauncher.start(context, intent);
        return true;
    }
}
