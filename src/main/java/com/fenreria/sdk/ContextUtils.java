package com.fenreria.sdk;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    /**
     * False for null, or for an Activity that is finishing.
     */
    public static boolean isValid(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }
}
