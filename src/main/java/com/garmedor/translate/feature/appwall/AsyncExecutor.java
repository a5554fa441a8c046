/*
 * Runs background tasks on one lazily created ScheduledThreadPoolExecutor. execute builds the pool
 * on first use and swallows any error while queuing a task. The pool keeps 5 core threads named
 * "AsyncTask #n". Its rejection handler throws an exception that names the task's enclosing class,
 * which execute then catches and prints.
 */
package com.garmedor.translate.feature.appwall;

import java.lang.reflect.Field;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncExecutor {

  private static ScheduledThreadPoolExecutor executor = null;

  /**
   * Each factory keeps its own counter, so thread names run "AsyncTask #1", "AsyncTask #2" and so
   * on.
   */
  private static final ThreadFactory threadFactory = new ThreadFactory() {
    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
    }
  };

  private static final ThreadFactory dbThreadFactory = new ThreadFactory() {
    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r, "dbTask #" + counter.getAndIncrement());
    }
  };

  private static ScheduledThreadPoolExecutor createExecutor(int coreThreadNo, int maxThreadNo,
                                                            ThreadFactory threadFactory) {
    ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(coreThreadNo, threadFactory);
    // A ScheduledThreadPoolExecutor queues tasks without limit and runs them on its core threads,
    // so the maximum of 20 and the 1-second keep-alive do little to change how many tasks run at
    // once.
    executor.setMaximumPoolSize(maxThreadNo);
    executor.setKeepAliveTime(1, TimeUnit.SECONDS);
    executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
      @Override
      public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        String taskName;
        try {
          // Reads the synthetic field that holds the enclosing instance, so the message names the
          // outer class. Runnables made in a static context, as in AppWallNetwork, lack it and
          // fall back to their own class name.
          Field outerClass = r.getClass().getDeclaredField("this$0");
          outerClass.setAccessible(true);
          taskName = outerClass.getType().getName();
        } catch (final NoSuchFieldException e) {
          taskName = r.getClass().getName();
        }
        throw new RejectedExecutionException("Task " + taskName +
                " rejected from " + executor.toString());
      }
    });
    return executor;
  }

  public static void execute(Runnable runnable) {
    try {
      // Unsynchronized lazy creation: the pool is built by the first call to find it null.
      if (executor == null) {
        executor = createExecutor(5, 20, threadFactory);
      }

      // A task rejected by the handler throws here and is only printed, so the caller's runnable
      // silently never runs.
      executor.execute(runnable);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }





}
