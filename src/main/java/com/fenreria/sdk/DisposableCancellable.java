/*
 * Adapts an RxJava Disposable to RequestHandle, so cancelling the handle disposes the wrapped
 * subscription.
 */
package com.fenreria.sdk;

public class DisposableCancellable implements RequestHandle {

    private io.reactivex.disposables.Disposable disposable;

    public DisposableCancellable(io.reactivex.disposables.Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
