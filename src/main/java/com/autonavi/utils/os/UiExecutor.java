/*
 * Queues runnables on a Handler bound to the main looper, so they run later on the main thread,
 * even when posted from it.
 */
package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class UiExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiExecutor() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
