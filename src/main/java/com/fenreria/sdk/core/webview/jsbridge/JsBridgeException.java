/*
 * Checked exception with no message or cause, so callers must declare or catch it.
 */
package com.fenreria.sdk.core.webview.jsbridge;

public class JsBridgeException extends Exception {

    public JsBridgeException() {
        super();
    }
}
