package util;

/**
 * Work for RxHelper.subscribeValue: doInBackground runs on an io thread, then onSuccess with its
 * result on the main thread; a throw or a null result goes to onError.
 */
public abstract class RequestCallback<T> {

    public abstract T doInBackground() throws Exception;

    public abstract void onSuccess(T result);

    public void onError(Throwable throwable) {
    }
}
