/*
 * Shares one single-thread scheduled executor across the process, created when InstanceHolder is
 * first loaded.
 */
package com.fenreria.sdk;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public final class ScheduledExecutor extends ScheduledThreadPoolExecutor {

  /**
   * Instantiates a new Scheduled executor.
   */
  public ScheduledExecutor() {
    // One core thread runs the tasks in order of due time; DiscardPolicy drops tasks rejected
    // after shutdown without throwing.
    super(1, new ThreadPoolExecutor.DiscardPolicy());
  }

  /**
   * Gets instance.
   *
   * @return the scheduled executor
   */
  public static ScheduledExecutor getInstance() {
    return InstanceHolder.getInstance();
  }

  public static final class InstanceHolder {
    public static final ScheduledExecutor INSTANCE = new ScheduledExecutor();

    public static ScheduledExecutor getInstance() {
      return INSTANCE;
    }

  }
}
