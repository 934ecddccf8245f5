/*
 * Holds one process-wide, nullable Application reference in a mutable static field.
 */
package com.appsflyer.internal;

import android.app.Application;

import androidx.annotation.Nullable;

public final class ApplicationHolder {
    @Nullable public static Application application;
}
