package app.fenreria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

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

    /**
     * In the given app (the store for market links), else in any app that takes the link.
     */
    public static void openInApp(Context context, String pkg, String url) {
        if (context != null && !view(context, url, pkg)) {
            view(context, url);
        }
    }

    /**
     * The deep link in the app that takes it, else a web fallback in the SDK's page. A request
     * code >= 0 comes back to the activity's onActivityResult.
     */
    public static boolean openDeeplink(Activity activity, String url, String fallbackUrl, int requestCode) {
        Intent intent = intent(activity, url, null);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
            return true;
        }
        if (URLUtil.isNetworkUrl(fallbackUrl)) {
            open(activity, fallbackUrl, false);
            return true;
        }
        return false;
    }

    public static boolean openMarket(Activity activity, String url, String fallbackUrl) {
        return view(activity, url, "com.android.vending") || view(activity, fallbackUrl);
    }

    /**
     * In an app outside (a browser); with inAppFallback, in the SDK's page when none takes it.
     */
    public static boolean openUrlOutside(Activity activity, String url, boolean inAppFallback) {
        if (view(activity, url)) {
            return true;
        }
        if (inAppFallback && URLUtil.isNetworkUrl(url)) {
            open(activity, url, false);
            return true;
        }
        return false;
    }

    private static boolean view(Context context, String url) {
        return view(context, url, null);
    }

    private static boolean view(Context context, String url, String pkg) {
        Intent intent = intent(context, url, pkg);
        if (intent == null) {
            return false;
        }
        ActivityLauncher.start(context, intent);
        return true;
    }

    /**
     * A view intent for the link, or null when it is empty or no app (of the package) takes it.
     */
    private static Intent intent(Context context, String url, String pkg) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(pkg);
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
