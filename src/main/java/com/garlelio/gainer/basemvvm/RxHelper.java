/*
 * Static helpers for moving work between the Android main thread and RxJava background threads.
 * runOnMainThread runs a task inline on the main thread or posts it to mainHandler.
 * scheduleDelayed and subscribeValue return a Disposable that cancels pending work and deliver
 * their callbacks on the main thread. runSilently starts work on the io scheduler, returns nothing
 * to cancel it with, and reports failures through runOnMainThread.
 */
package com.garlelio.gainer.basemvvm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import util.DelayedAction;
import util.RequestCallback;

public class RxHelper {

    /**
     * Bound to the main looper, so posted runnables run on the main thread in posting order.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this method returns; from any other
        // thread the method returns at once and the runnable runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static Disposable scheduleDelayed(long delayMillis, @NonNull final DelayedAction delayedAction) {
        // The returned Disposable cancels the action if it is disposed before the delay ends. Both
        // run and onError run on the main thread.
        return Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    delayedAction.run();
                }, throwable -> {
                    delayedAction.onError(throwable);
                }, Functions.EMPTY_ACTION);
    }

    /**
     * doInBackground runs on the io scheduler; its value reaches onSuccess on the main thread.
     */
    public static <T> Disposable subscribeValue(@NonNull final RequestCallback<T> requestCallback) {
        return Observable.create((ObservableEmitter<T> emitter) -> {
            try {
                T result = requestCallback.doInBackground();
                // A null result becomes a NullPointerException because RxJava rejects null items,
                // so a callback returning null gets onError instead of onSuccess.
                if (result != null) {
                    emitter.onNext(result);
                    emitter.onComplete();
                } else {
                    throw new NullPointerException();
                }
            } catch (final Exception e) {
                // Errors thrown by doInBackground terminate the emitter, so the subscriber's own
                // error handler reports them on the main thread unless it was disposed.
                emitter.tryOnError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    requestCallback.onSuccess(data);
                }, throwable -> {
                    requestCallback.onError(throwable);
                }, Functions.EMPTY_ACTION);
    }

    public static void runSilently(@NonNull final DelayedAction delayedAction) {
        Observable.create((ObservableEmitter<Object> emitter) -> {
            try {
                delayedAction.run();
                emitter.onComplete();
            } catch (final Exception e) {
                // The error goes straight to delayedAction.onError on the main thread rather than
                // through the emitter.
                runOnMainThread(() -> delayedAction.onError(e));
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object data) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
