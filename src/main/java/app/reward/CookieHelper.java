/*
 * Wraps the WebView CookieManager behind a lazily created singleton. Every call catches and prints
 * exceptions, so a failed read returns null and a failed write or flush does nothing.
 */
package app.reward;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieHelper {
    public static CookieHelper instance;

    public static CookieHelper getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (CookieHelper.class) {
                if (instance == null) instance = new CookieHelper();
            }
        }
        return instance;
    }

    public String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setCookie(String url, String values) {
        try {
            CookieManager.getInstance().setCookie(url, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public void flushCookies() {
        try {
            // Below API 21, cookies are persisted through the older CookieSyncManager; from API 21
            // on, CookieManager.flush writes them to storage.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
