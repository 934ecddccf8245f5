package app.fenreria;

import android.util.Log;

/**
 * Log helpers that prefix every tag, so tag "X" is logged as "FenreRia-X".
 */
public class FenreRiaLog {
    public static int error(String tag, String msg) {
        return Log.e("FenreRia-" + tag, msg);
    }

    public static int warn(String tag, String msg) {
        return Log.w("FenreRia-" + tag, msg);
    }
}
