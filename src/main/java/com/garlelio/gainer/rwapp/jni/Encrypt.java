/*
 * Loads the native rwappencrypt library when the class is first used and exposes its native sg
 * call. On API 17 and older, the shared C++ runtime is loaded first.
 */
package com.garlelio.gainer.rwapp.jni;

import android.content.Context;
import android.os.Build;

public class Encrypt {
    static {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("c++_shared");
        }
        System.loadLibrary("rwappencrypt");
    }

    public static native String sg(Context context, String body);
}
