/*
 * Runs one request Observable with its subscriber: setters return this, so a call is set up in a
 * chain and then started with a single execute. Execute checks connectivity first, then composes
 * lifecycle binding, io-to-main-thread scheduling and error pass-through onto the Observable, and
 * subscribes either the Observer or the three callbacks. Offline, it reports NoNetworkThrowable to
 * the subscriber on the calling thread and never subscribes.
 */
package network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlelio.gainer.rwapp.net.NoNetworkThrowable;
import com.trello.rxlifecycle4.LifecycleProvider;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import util.AppContext;

public class RequestCall {
    /**
     * Optional; when set, the stream ends with the bound lifecycle.
     */
    public LifecycleProvider lifecycleProvider;
    public Observable observable;
    /**
     * The Observer and the three callbacks are alternatives: when an Observer is set it gets every
     * event and the callbacks are ignored.
     */
    public Observer observer;
    /**
     * The callbacks have no setters and are assigned directly on the fields.
     */
    public Consumer onNext;
    public Consumer<Throwable> onError;
    public Action onComplete;

    public static RequestCall create() {
        return new RequestCall();
    }

    /**
     * Returns false when there is no connectivity service or no active network, and true only when
     * the active network reports itself available.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) return false;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkAvailable = true;
        }

        return networkAvailable;
    }

    /**
     * Subscription work runs on the io scheduler and results are delivered on the Android main
     * thread, so callbacks may touch views.
     */
    public static ObservableSource applySchedulers(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resumes with the same throwable, so subscribers see the original error unchanged.
     */
    public static ObservableSource handleNetworkError(Observable upstream) {
        return upstream.onErrorResumeNext((Function<Throwable, Observable> )
                throwable -> Observable.error(throwable));
    }

    /**
     * The Disposable from subscribe is not kept, so without a lifecycle provider nothing cancels
     * the stream early.
     */
    @SuppressLint("CheckResult")
    public Observable execute () {
        // Offline: transformers are still applied so the returned Observable carries them, but
        // nothing subscribes and the error goes out on the current thread.
        if (!isNetworkAvailable(AppContext.getInstance())) {
            if (observable != null) applyTransformers();

            final Throwable throwable = new NoNetworkThrowable("Network disable.");
            if (observer != null) {
                observer.onError(throwable);
            }
            else if (onError != null) {
                // An exception thrown by onError is printed and not rethrown, so execute still
                // returns normally.
                try {
                    onError.accept(throwable);
                }
                catch (Throwable throwable2) {
                    throwable2.printStackTrace();
                }
            }
            // May be null when no Observable was set.
            return observable;
        }

        if (observable != null) {
            // applyTransformers reassigns the field, so each execute wraps the stream once more;
            // run execute once per RequestCall.
            applyTransformers();

            if (observer != null) {
                observable.subscribe(observer);
            }
            else {
                // Fall back to no-op callbacks for any that were not set
                if (onNext == null) onNext = Functions.emptyConsumer();
                if (onError == null) onError = Functions.emptyConsumer();
                if (onComplete == null) onComplete = Functions.EMPTY_ACTION;
                observable.subscribe(onNext, onError, onComplete);
            }
        }
        return observable;
    }

    public final void applyTransformers() {
        if (lifecycleProvider != null) {
            // Composed before the schedulers, so the lifecycle binding sits upstream of the thread
            // switch.
            observable = observable.compose(lifecycleProvider.bindToLifecycle());
        }
        observable = observable
                .compose(o -> RequestCall.applySchedulers(o))
                .compose(o -> RequestCall.handleNetworkError(o));
    }

    public RequestCall setLifecycleProvider(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        return this;
    }

    public RequestCall setObservable(Observable observable) {
        this.observable = observable;
        return this;
    }

    public RequestCall setObserver(Observer observer) {
        this.observer = observer;
        // Setting a non-null Observer clears the callbacks, and passing null leaves them in place.
        if (this.observer != null) {
            onNext = null;
            onError = null;
            onComplete = null;
        }
        return this;
    }

}
