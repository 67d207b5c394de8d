/*
 * Tests SingleScheduler, an RxJava 3 Scheduler that runs its work on one thread kept in its
 * executor field. Direct tasks, including delayed ones, should run in order on one thread named
 * RxSingleScheduler. A disposed worker should drop both pending and new tasks. With the executor
 * replaced by SHUTDOWN_EXECUTOR, scheduling should return EmptyDisposable and pass each rejection
 * to the RxJavaPlugins error handler.
 */
package unnamed;

import static org.junit.Assert.*;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SingleSchedulerTest {

    @Test
    public void directTasksRunInOrderOnOneThread() throws Exception {
        SingleScheduler s = new SingleScheduler();
        List<String> seen = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        s.scheduleDirect(() -> seen.add("a " + Thread.currentThread().getName()));
        s.scheduleDirect(() -> seen.add("b " + Thread.currentThread().getName()));
        s.scheduleDirect(() -> { seen.add("c " + Thread.currentThread().getName()); done.countDown(); },
                30, TimeUnit.MILLISECONDS);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // substring(2) strips the "a " tag, which leaves the thread name to compare against the
        // other entries.
        String thread = seen.get(0).substring(2);
        assertTrue(thread.startsWith("RxSingleScheduler"));
        assertEquals(List.of("a " + thread, "b " + thread, "c " + thread), seen);
    }

    @Test
    public void disposedWorkerCancelsAndRefuses() throws Exception {
        SingleScheduler s = new SingleScheduler();
        Scheduler.Worker w = s.createWorker();
        List<String> seen = new CopyOnWriteArrayList<>();
        w.schedule(() -> seen.add("late"), 30, TimeUnit.MILLISECONDS);
        w.dispose();
        assertTrue(w.isDisposed());
        // After dispose the worker is expected to hand back EmptyDisposable without running the
        // task.
        assertSame(EmptyDisposable.INSTANCE, w.schedule(() -> seen.add("new")));
        CountDownLatch done = new CountDownLatch(1);
        // This 100 ms task outlasts the 30 ms one, so if dispose had not cancelled it, "late"
        // would already be in the list.
        s.scheduleDirect(done::countDown, 100, TimeUnit.MILLISECONDS);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(), seen);
    }

    @Test
    public void shutDownExecutorGivesEmptyDisposable() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Collects errors instead of letting RxJava's default handler deal with them.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            SingleScheduler s = new SingleScheduler();
            s.executor.set(SingleScheduler.SHUTDOWN_EXECUTOR);
            assertSame(EmptyDisposable.INSTANCE, s.scheduleDirect(() -> { }));
            Scheduler.Worker w = s.createWorker();
            assertSame(EmptyDisposable.INSTANCE, w.schedule(() -> { }, 1, TimeUnit.SECONDS));
            assertTrue(w.isDisposed());
            // One error for each rejected schedule; the worker's error is expected to wrap a
            // RejectedExecutionException, and the worker to dispose itself.
            assertEquals(2, errors.size());
            assertTrue(errors.get(1).getCause() instanceof RejectedExecutionException);
        } finally {
            // Resetting in finally keeps this error handler from reaching other tests.
            RxJavaPlugins.reset();
        }
    }
}
