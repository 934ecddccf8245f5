/*
 * Supplies two executors, one for background disk work and one for the UI thread. The no-argument
 * constructor pairs a single-thread pool with a Handler on the main looper, while the two-argument
 * constructor accepts any pair of executors.
 */
package app.reward;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    public final Executor diskExecutor;
    public final Executor mainExecutor;

    public AppExecutors(Executor diskExecutor, Executor mainExecutor) {
        this.diskExecutor = diskExecutor;
        this.mainExecutor = mainExecutor;
    }

    public Executor getDiskExecutor() { return diskExecutor; }
    public Executor getMainExecutor() { return mainExecutor; }

    public AppExecutors() {
        this(new DiskExecutor(), new MainThreadExecutor());
    }

    /**
     * newSingleThreadExecutor queues tasks, so they run one at a time, in submission order, on one
     * background thread.
     */
    public static class DiskExecutor implements Executor {
        public final Executor executor = Executors.newSingleThreadExecutor();

        @Override
        public void execute(@NonNull Runnable command) {
            executor.execute(command);
        }
    }

    /**
     * Commands are posted to the main looper, so they run later on the UI thread even when execute
     * is called from the UI thread.
     */
    public static class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }
}
