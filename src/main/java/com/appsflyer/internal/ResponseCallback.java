package com.appsflyer.internal;

import androidx.annotation.NonNull;

public interface ResponseCallback <ResponseType> {

    void onResponse(@NonNull br<ResponseType> response);

    void onFailure(@NonNull Throwable t);
}
