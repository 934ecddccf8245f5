/*
 * Listener with a typed onSuccess result method and an argument-less onFinish.
 */
package com.fenreria.sdk;

public interface Callback<T> {

    void onSuccess(T t);

    void onFinish();
}
