/*
 * An RxJava Scheduler that runs all of its work on one ScheduledExecutorService, created at
 * construction through SchedulerPoolFactory. scheduleDirect and every worker share that executor.
 * Work with a delay of zero or less is submitted at once; otherwise it is scheduled. A rejected
 * task goes to RxJavaPlugins.onError and yields EmptyDisposable. Each worker tracks its tasks in a
 * CompositeDisposable, so disposing the worker cancels them.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory;
import io.reactivex.rxjava3.internal.schedulers.ScheduledDirectTask;
import io.reactivex.rxjava3.internal.schedulers.ScheduledRunnable;
import io.reactivex.rxjava3.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends Scheduler {


    public static final RxThreadFactory SINGLE_THREAD_FACTORY;

    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR;




    public final AtomicReference<ScheduledExecutorService> executor;

    /**
     * Creates a scheduler backed by a single worker thread.
     */
    public SingleScheduler() {
        this(SINGLE_THREAD_FACTORY);
    }

    static {
        SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
        SHUTDOWN_EXECUTOR.shutdown();
        // The priority comes from the system property rx3.single-priority, clamped to the valid
        // thread range; for example, 15 becomes MAX_PRIORITY and 0 becomes MIN_PRIORITY. It
        // defaults to NORM_PRIORITY.
        final int rxThreadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx3.single-priority", Thread.NORM_PRIORITY)));
        SINGLE_THREAD_FACTORY = new RxThreadFactory("RxSingleScheduler", rxThreadPriority, true);
    }

    /**
     * Creates a scheduler whose executor uses the given factory.
     *
     * @param threadFactory the ThreadFactory to use
     */
    public SingleScheduler(ThreadFactory threadFactory) {
        executor = new AtomicReference<>();
        // The executor is stored with lazySet during construction, before the scheduler is used.
        executor.lazySet(createExecutor(threadFactory));
    }


    /**
     * Creates a ScheduledExecutorService with the given factory.
     * @param threadFactory the factory to use
     * @return the ScheduledExecutorService instance
     */
    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        return SchedulerPoolFactory.create(threadFactory);
    }



    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        // The task is wrapped with RxJavaPlugins.onSchedule, so any installed hook sees it, and it
        // is given its Future so disposing it can cancel the work.
        ScheduledDirectTask task = new ScheduledDirectTask(RxJavaPlugins.onSchedule(run), true);
        try {
            Future<?> f;
            if (delay <= 0L) {
                f = executor.get().submit(task);
            } else {
                f = executor.get().schedule(task, delay, unit);
            }
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @NonNull
    @Override
    public Worker createWorker() {
        // Each worker gets the same executor, so work from every worker and from scheduleDirect
        // runs on the one thread.
        return new SingleWorker(executor.get());
    }

    public static final class SingleWorker extends Worker {

        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks;

        /**
         * Volatile because schedule reads it without a lock. Once it is true, schedule returns
         * EmptyDisposable without submitting.
         */
        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

            // The task is registered in tasks so that disposing the worker disposes it too.
            ScheduledRunnable task = new ScheduledRunnable(decoratedRun, tasks);
            tasks.add(task);

            try {
                Future<?> f;
                if (delay <= 0L) {
                    f = executor.submit((Callable<Object>)task);
                } else {
                    f = executor.schedule((Callable<Object>)task, delay, unit);
                }

                task.setFuture(f);

                return task;
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, so its later calls to schedule return
                // EmptyDisposable at once.
                dispose();
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

    }
}
