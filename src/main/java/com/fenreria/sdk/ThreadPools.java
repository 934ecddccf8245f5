/*
 * Supplies one shared five-thread pool, rebuilt if it has been shut down, and an RxJava Scheduler
 * backed by that pool.
 */
package com.fenreria.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class ThreadPools {

    public static ExecutorService executor;

    public static ExecutorService getExecutor() {

        // The outer test avoids locking on the common path; the inner test stops two threads that
        // both saw null from each building a pool.
        if (executor == null || executor.isShutdown()) {

            synchronized (HttpRequests2.class) {

                if (executor == null || executor.isShutdown()) {

                    // Core and maximum size are both 5, so at most five tasks run at once; the
                    // unbounded queue holds the rest rather than rejecting them.
                    executor = new ThreadPoolExecutor(
                            5,
                            5,
                            60,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<>()
                    );
                }
            }
        }

        return executor;
    }

    public static Scheduler getScheduler() {

        // Each call wraps the current pool in a new Scheduler, so every returned scheduler shares
        // the same five threads.
        return Schedulers.from(getExecutor());
    }
}
