/*
 * Guesses whether an activity's screen shows a navigation bar. hasGestureNavigation lets one
 * setting each for two manufacturers decide first, and otherwise falls back to that guess.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class NavigationBarUtils {
    public static boolean hasNavigationBar(Activity act) {
        boolean hasNavigationBar;

        // On API 17 and up, the full display height is compared with the height the app can use;
        // any difference, such as 2340 real against 2214 usable pixels, is taken as a bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = act.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            hasNavigationBar = realSize.y != size.y;
        } else {
            // Real display size cannot be queried before API 17, so a device with neither a
            // permanent menu key nor a back key is assumed to draw a bar on screen.
            boolean menu = ViewConfiguration.get(act).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                hasNavigationBar = false;
            } else {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }

    public static boolean hasGestureNavigation(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String manufacturer = Build.MANUFACTURER;
            // A null manufacturer becomes empty, so both case-insensitive comparisons below simply
            // fail.
            if (manufacturer == null) {
                manufacturer = "";
            }

            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                // For Xiaomi, a nonzero global force_fsg_nav_bar value returns false at once and
                // skips the display check; a missing setting reads as 0.
                if (Settings.Global.getInt(act.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                    return false;
                }
            }

            if ("vivo".equalsIgnoreCase(manufacturer)) {
                // For vivo, a nonzero secure navigation_gesture_on value returns true; when either
                // vendor's setting is 0, the code falls through to the display check.
                if (Settings.Secure.getInt(act.getContentResolver(), "navigation_gesture_on", 0) != 0) {
                    return true;
                }
            }
        }
        // Below API 17 this is the only path, and the vendor settings are never read.
        return hasNavigationBar(act);
    }
}
