/*
 * Receives the outcome of a network request, either a typed response or a failure.
 */
package com.appsflyer.internal;

import androidx.annotation.NonNull;

import com.appsflyer.internal.components.network.http.ResponseNetwork;

public interface ResponseCallback <ResponseType> {

    void onResponse(@NonNull ResponseNetwork<ResponseType> response);

    void onFailure(@NonNull Throwable t);
}
