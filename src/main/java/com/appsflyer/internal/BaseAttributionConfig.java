/*
 * Holds attribution settings on top of AFa1pSDK: two native flags fixed at construction and one
 * public flag that callers may change. The six-argument constructor fills the native flags, and
 * the other constructor passes all nulls to it. The getters only read these fields, and
 * toConfigString builds its text from AFInAppEventType().
 */
package com.appsflyer.internal;

import android.content.Context;

import androidx.annotation.Nullable;

public abstract class BaseAttributionConfig extends AFa1pSDK {
    /**
     * Neither constructor assigns this field, so it stays false until a caller sets it directly.
     */
    public boolean onAppOpenAttribution;
    private final boolean onAppOpenAttributionNative;
    private final boolean onAttributionFailureNative;

    public BaseAttributionConfig() {
        // With all nulls, both native getters return true and false goes to the superclass.
        this(null, null, null, null, null, null);
    }

    public final String toConfigString() {
        return AFa1oSDK.values(AFInAppEventType()).toString();
    }

    public final boolean isAppOpenAttribution() {
        return this.onAppOpenAttribution;
    }

    public final boolean isAttributionFailureNative() {
        return this.onAttributionFailureNative;
    }

    public final boolean isAppOpenAttributionNative() {
        return this.onAppOpenAttributionNative;
    }

    // Missing flags default to true, except the one handed to the superclass, which defaults to false.
    public BaseAttributionConfig(@Nullable String primaryValue, @Nullable String secondaryValue, @Nullable Boolean attributionFailureNative, @Nullable Boolean appOpenAttributionNative, @Nullable Boolean flag, @Nullable Context context) {
        super(primaryValue, secondaryValue, Boolean.valueOf(flag != null ? flag.booleanValue() : false));
        this.onAttributionFailureNative = attributionFailureNative != null ? attributionFailureNative.booleanValue() : true;
        this.onAppOpenAttributionNative = appOpenAttributionNative != null ? appOpenAttributionNative.booleanValue() : true;
    }
}
