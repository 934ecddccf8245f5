/*
 * Bundles an InputStream with a Boolean flag and an untyped data object, all public and possibly
 * null.
 */
package com.fenreria.sdk;

import java.io.InputStream;

public class StreamResult {
    public InputStream stream;
    public Boolean flag;
    public Object data;

    public InputStream getStream() {
        return stream;
    }

    public Object getData() {
        return data;
    }

    public Boolean getFlag() {
        return flag;
    }
}
