package app.fenreria;

import android.content.Context;

import com.fenreria.sdk.PrefsUtils;

/**
 * The user id the SDK reports as "uid", kept in the SDK's preferences.
 */
public class DeviceUtils {

    public static String getUserId(Context context) {
        return PrefsUtils.getStoredString(context, "user_id", null);
    }

    public static void saveUserId(Context context, String userId) {
        PrefsUtils.putStoredString(context, "user_id", userId);
    }
}
