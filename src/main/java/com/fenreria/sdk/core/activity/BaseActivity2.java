/*
 * Lets SDK code start an activity for a result and get that result back through a listener held by
 * this base activity.
 */
package com.fenreria.sdk.core.activity;

import android.app.Activity;
import android.content.Intent;

import com.fenreria.sdk.ActivityHelper;
import com.fenreria.sdk.BrowserWebViewClient;

/**
 * Base of the SDK's page activities: it starts the page's file picker and hands back the result.
 */
public class BaseActivity2 extends Activity implements ActivityHelper.ActivityLauncher {
    /**
     * Only one listener is held, so a second launch replaces the first, and the held listener
     * receives every later result whatever its request code.
     */
    private BrowserWebViewClient.ActivityResultListener resultListener;

    @Override
    public void launchForResult(Intent intent, int requestCode, BrowserWebViewClient.ActivityResultListener listener) {
        resultListener = listener;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
