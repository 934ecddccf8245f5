package app.fenreria;

import android.util.Log;

/**
 * Log helpers that prefix every tag, so tag "X" is logged as "FenreRia-X".
 */
public class FenreRiaLog {
    public static int error(String str, String str2) {
        return Log.e("FenreRia-" + str, str2);
    }

    public static int warn(String str, String str2) {
        return Log.w("FenreRia-" + str, str2);
    }
}
