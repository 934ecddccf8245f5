package util;

/** Work for RxHelper.scheduleDelayed and runSilently: run, and onError when it fails. */
public abstract class DelayedAction {

    public abstract void run() throws Exception;

    public void onError(Throwable throwable) {
    }
}
