package com.appsflyer.internal;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.appsflyer.AFLogger;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs compute() only after the provider for authority resolves and its package matches one of the
 * given signatures.
 */
public abstract class ProviderVerifier<T> {

    public final String authority;
    public final Context context;
    private final String[] signatures;
    public final FutureTask<T> task;

    public ProviderVerifier(final Context context, final String str, final String... strArr) {
        final ProviderVerifier<T> self = this;
        // The task is only created here. Something must run it, or getResult() waits out its
        // timeout and returns null.
        this.task = new FutureTask<>(new Callable<T>() {
            @Override
            public final T call() {
                // The fields are read when the task runs, after the constructor has assigned them.
                if (self.isProviderValid()) {
                    return self.compute();
                }
                return null;
            }
        });
        this.context = context;
        this.authority = str;
        this.signatures = strArr;
    }

    /**
     * The computation should not be confirmed if:
     * <ul>
     * <li>The provider does not exist</li>
     * </ul>
     * OR
     * <ul>
     * <li>The signatures do not match</li>
     * </ul>
     *
     * @return <code>true</code> if there's no reason to reject the computation
     */
    public final boolean isProviderValid() {
        try {
            boolean z = true;
            // 128 is PackageManager.GET_META_DATA. A null result means no provider is registered
            // for this authority.
            PackageItemInfo resolveContentProvider = this.context.getPackageManager().resolveContentProvider(this.authority, 128);
            // This is an exact string match, so an empty signature list always fails.
            if (resolveContentProvider == null || !Arrays.asList(this.signatures).contains(AFb1qSDK.AFInAppEventParameterName(this.context.getPackageManager(), resolveContentProvider.packageName))) {
                z = false;
            }
            return z;
        } catch (PackageManager.NameNotFoundException | CertificateException | NoSuchAlgorithmException e) {
            AFLogger.afErrorLog(e.getMessage(), e);
            return false;
        }
    }

    public abstract T compute();

    /**
     * Waits for the computation with a timeout of 500 milliseconds.
     *
     * @return The computed value of given {@link T} instance, or null on failure or timeout
     */
    @Nullable
    public T getResult() {
        try {
            // A null result can mean an invalid provider, a null compute() result, an error, or a
            // wait over 500 ms.
            return this.task.get(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            AFLogger.afErrorLog(e.getMessage(), e);
            return null;
        }
    }
}
