/*
 * Runs delayed tasks on one shared daemon timer thread and returns their futures so callers can
 * cancel them.
 */
package cn.evrorio.analysis;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs delayed tasks (listener timeouts) on one timer thread.
 */
public class TaskScheduler {
    /**
     * A single thread runs due tasks one at a time, so a slow task delays the next. As a daemon
     * thread, it does not keep the process alive.
     */
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TestinAB-timer");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The returned future is what cancel expects.
     */
    public static ScheduledFuture schedule(Runnable task, int delayMillis) {
        return timer.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** A null future (nothing scheduled) is ignored. */
    public static void cancel(ScheduledFuture future, boolean mayInterrupt) {
        if (future != null) {
            // With mayInterrupt set, a task that has already started is interrupted; without it,
            // only a task still waiting is stopped.
            future.cancel(mayInterrupt);
        }
    }
}
