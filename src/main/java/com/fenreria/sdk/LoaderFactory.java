/*
 * Creates a new image request builder for the given context on each call.
 */
package com.fenreria.sdk;

import android.content.Context;

public class LoaderFactory {

    public static ImageRequestBuilder2 createLoader(Context context) {
        return new ImageRequestBuilder2(context);
    }
}
