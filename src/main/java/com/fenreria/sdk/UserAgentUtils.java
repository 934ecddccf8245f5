/*
 * Keeps a process-wide user agent string and persists it to a file in the app's files directory.
 * getOrLoadUserAgent fills the in-memory value from that file when it is empty. Once per process
 * it starts a thread that asks WebView for the default agent, stores it in memory and rewrites the
 * file, so a later run can start from the file.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.File;
import java.io.IOException;

public class UserAgentUtils {
    /**
     * volatile, so the background thread's write is seen by callers of getUserAgent.
     */
    public static volatile String userAgent;
    
    public static String getUserAgent() {
        return userAgent;
    }

    public static String getDefaultUserAgent(Context context) {
        return fetchWebViewUserAgent(context);
    }

    public static synchronized String setUserAgent(String ua) {
        userAgent = ua;
        return userAgent;
    }
    
    public static boolean saveUserAgent(Context context, String userAgent) {
        return writeUserAgentFile(context, userAgent);
    }
    
    public static boolean persistStarted = false;
    /**
     * Returns the file value at once, which is null when no file exists yet. The fresh WebView
     * value replaces it only after the thread finishes.
     */
    public static synchronized String getOrLoadUserAgent(final Context context) {
        if(TextUtils.isEmpty(userAgent)) {
            userAgent = readUserAgentFile(context);
        }
        
        // Guarded by this method's lock, so only the first call starts the thread.
        if(persistStarted != true) {
            persistStarted = true;
            new Thread() {
                @Override
                public void run() {
                    setUserAgent(getDefaultUserAgent(context));
                    saveUserAgent(context, getUserAgent());
                }
            }.start();
        }
        
        return userAgent;
    }
    
    public static boolean writeUserAgentFile(Context context, String userAgent) {
        boolean ok = false;
        File uaFile = new File(context.getFilesDir(), "fenreria.useragent");
        // If createNewFile returns false, the method gives up with false. An IOException there is
        // printed, and the write is still attempted.
        if( !uaFile.exists() ) {
            try {
                if(uaFile.createNewFile() == false) {
                    return ok;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileHelper.writeStringToFile(uaFile, userAgent, "utf-8");
            ok = true;
        } catch(IOException e) {
            e.printStackTrace();
        }
        return ok;
    }

    public static String readUserAgentFile(Context context) {
        String ua = null;
        File uaFile = new File(context.getFilesDir(), "fenreria.useragent");
        if(uaFile.exists()) {
            try {
                ua = FileHelper.readFileToString(uaFile, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ua;
    }

    public static String fetchWebViewUserAgent(final Context context) {
        // On API 17 and later, asks WebView for the agent. Any failure, or an older API, falls
        // back to the http.agent system property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
            }
        }
        return System.getProperty("http.agent");
    }
}
