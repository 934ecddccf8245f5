package rx.events;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

/**
 * The internal interface between the {@link io.reactivex.internal.subscribers.InnerQueuedSubscriber} and its parent
 * on an event basis.
 *
 */
public interface InnerEventListener<T> {

    /**
     * Each callback passes the inner subscriber, so the parent can tell which source produced the
     * event.
     */
    void innerNext(InnerQueuedSubscriber<T> inner, T value);

    void innerError(InnerQueuedSubscriber<T> inner, Throwable e);

    void innerComplete(InnerQueuedSubscriber<T> inner);

    void drain();
}
