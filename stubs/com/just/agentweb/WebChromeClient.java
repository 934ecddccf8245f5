package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Stand-in for AgentWeb's WebChromeClient (AgentWeb is not served by any registry): the platform
 * client plus the legacy file-chooser hooks that pages on old WebViews call.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }
}
