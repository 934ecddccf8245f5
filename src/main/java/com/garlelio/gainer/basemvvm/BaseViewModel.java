/*
 * Base view model that lets subclasses ask their fragment to start or finish activities without
 * holding a reference to it. Each request is packed into a map keyed by EVENT_CLZ, EVENT_INTENT
 * and EVENT_REQUEST_CODE and posted to one of four SingleLiveEvent fields, which BaseFragment
 * observes and acts on. It also collects RxJava subscriptions in a lazily created
 * CompositeDisposable disposed when the view model is cleared, and keeps a weak reference to its
 * fragment as a LifecycleProvider.
 */
package com.garlelio.gainer.basemvvm;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.trello.rxlifecycle4.LifecycleProvider;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseViewModel
        extends AndroidViewModel
        implements DefaultLifecycleObserver, Consumer<Disposable> {

    private final SingleLiveEvent<Map<String, Object>> mLaunchEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Map<String, Object>> mLaunchForResultEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Map<String, Object>> mLaunchSingleForResultEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> mActivityFinishEvent = new SingleLiveEvent<>();
    /**
     * Set by createWeakLifecycle; weak so the view model, which can outlive a fragment's view,
     * does not keep the fragment in memory.
     */
    public WeakReference<LifecycleProvider> mLifecycle;
    /**
     * Keys shared with BaseFragment, which reads the maps back with the same strings.
     */
    public static String EVENT_CLZ = "event_clz";
    public static String EVENT_INTENT = "event_intent";
    public static String EVENT_REQUEST_CODE = "event_request_code";

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Lets the view model itself be passed wherever RxJava expects a Consumer<Disposable>, such as
     * doOnSubscribe, so each subscription is collected for disposal in onCleared.
     */
    @Override
    public void accept(Disposable disposable) {
        addCompositeDisposable(disposable);
    }

    public CompositeDisposable mCompositeDisposable;

    public void addCompositeDisposable(Disposable subscription) {
        // Created on first use; once onCleared has disposed it, a CompositeDisposable disposes
        // anything added later right away.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    public void createWeakLifecycle(LifecycleProvider lifecycle) {
        mLifecycle = new WeakReference<>(lifecycle);
    }

    public SingleLiveEvent<Map<String, Object>> getLaunchEvent() {
        return mLaunchEvent;
    }

    public SingleLiveEvent<Map<String, Object>> getLaunchForResultEvent() {
        return mLaunchForResultEvent;
    }

    public SingleLiveEvent<Map<String, Object>> getLaunchSingleForResultEvent() {
        return mLaunchSingleForResultEvent;
    }

    public SingleLiveEvent<Void> getActivityFinishEvent() {
        return mActivityFinishEvent;
    }

    /**
     * Returns null once the fragment has been garbage collected; createWeakLifecycle must have run
     * first, or mLifecycle itself is null.
     */
    public LifecycleProvider<?> getLifecycle() {
        return mLifecycle.get();
    }

    /**
     * @param activity 이동하고자 하는 Activity
     */
    public void lazyLaunchActivity(Class<?> activity) {
        lazyLaunchActivity(null, activity);
    }

    public void lazyLaunchActivity(Intent intent, Class<?> activity) {
        Map<String, Object> params = new HashMap<>();
        params.put(EVENT_CLZ, activity);
        // The intent key is left out rather than stored as null; the fragment reads a missing key
        // as null and creates a new intent.
        if (intent != null) {
            params.put(EVENT_INTENT, intent);
        }
        mLaunchEvent.postValue(params);
    }

    /**
     * @param clz         이동하고자 하는 Activity
     * @param requestCode Activity Result 의 request code
     */
    public void lazyLaunchActivityForResult(Class<?> clz, int requestCode) {
        lazyLaunchActivityForResult(null, clz, requestCode);
    }

    public void lazyLaunchActivityForResult(Intent intent, Class<?> clz, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put(EVENT_CLZ, clz);
        if (intent != null) {
            params.put(EVENT_INTENT, intent);
        }
        // Stored boxed; the fragment casts it straight back to int, so this key must be present
        // for this event.
        params.put(EVENT_REQUEST_CODE, requestCode);
        mLaunchForResultEvent.postValue(params);
    }

    public void lazyLaunchActivitySingleForResult(Intent intent, Class<?> clz) {
        Map<String, Object> params = new HashMap<>();
        params.put(EVENT_CLZ, clz);
        if (intent != null) {
            params.put(EVENT_INTENT, intent);
        }
        mLaunchSingleForResultEvent.postValue(params);
    }

    public void finish() {
        mActivityFinishEvent.call();
    }
}
