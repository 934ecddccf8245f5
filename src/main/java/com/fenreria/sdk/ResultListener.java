/*
 * Callback for an asynchronous result, receiving either the value or an error code with message
 * and data.
 */
package com.fenreria.sdk;

public interface ResultListener<T> {

    void onResult(T result);

    void onError(int code, String msg, String data);
}
