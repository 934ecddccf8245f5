/*
 * Finds a browser that supports Custom Tabs by resolving a plain web VIEW intent and checking each
 * activity that handles it for a Custom Tabs service in the same package.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsService;

public class UserAgentProvider {

    /**
     * The package of a browser that supports Custom Tabs, the default browser first, or null.
     */
    public static String getPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        // The URL only serves to give the intent the http scheme that browsers register for.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo def = pm.resolveActivity(view, 0);
        String defaultPackage = def != null && def.activityInfo != null ? def.activityInfo.packageName : null;
        String found = null;
        for (ResolveInfo info : pm.queryIntentActivities(view, 0)) {
            Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(info.activityInfo.packageName);
            if (pm.resolveService(service, 0) != null) {
                if (info.activityInfo.packageName.equals(defaultPackage)) {
                    return defaultPackage;
                }
                // When the default browser does not qualify, the first capable package in query
                // order is kept.
                if (found == null) {
                    found = info.activityInfo.packageName;
                }
            }
        }
        return found;
    }
}
