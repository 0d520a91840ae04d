/*
 * Wraps a caller-supplied Executor in a DelegatingExecutor and builds a coroutine dispatcher on
 * top of that wrapper. It also keeps a Handler bound to the main looper and a ConfigStore that is
 * given a reference back to this instance.
 */
package app.concurrency;

import common.ConfigStore;

import executors.DelegatingExecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class MainThreadExecutor implements TaskDispatcher {
    public final DelegatingExecutor executor;
    public final CoroutineDispatcher scheduler;
    public final Handler mainHandler;
    public final ConfigStore mainRunnable;

    public MainThreadExecutor(Executor delegate) {
        Looper mainLooper = Looper.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
        this.mainRunnable = new ConfigStore(this, 1);
        this.executor = new DelegatingExecutor(delegate, 0);
        // The dispatcher wraps this.executor rather than the raw delegate, so coroutine work and
        // post calls reach the delegate through the same wrapper.
        this.scheduler = ExecutorsKt.from(this.executor);
    }

    public final void post(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
