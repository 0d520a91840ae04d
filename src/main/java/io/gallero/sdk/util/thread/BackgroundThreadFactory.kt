/*
 * Creates daemon threads with a fixed priority and numbered names for use by executors. The names
 * come from one counter shared by every thread that a given factory creates.
 */
package io.gallero.sdk.util.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class BackgroundThreadFactory @JvmOverloads constructor(
    private val threadPriority: Int = DEFAULT_PRIORITY,
    private val threadNamePrefix: String = DEFAULT_NAME_PREFIX
) : ThreadFactory {
    private val threadCounter: AtomicInteger = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        return Thread(r).apply {
            priority = threadPriority
            // incrementAndGet starts at 1, so the first thread is named WORKER_THREAD_1 by
            // default.
            name = threadNamePrefix + threadCounter.incrementAndGet()
            // Daemon threads do not keep the JVM alive when only they remain.
            isDaemon = true
        }
    }

    companion object {
        /**
         * One below Thread.NORM_PRIORITY, which is 5.
         */
        const val DEFAULT_PRIORITY = 4
        const val DEFAULT_NAME_PREFIX = "WORKER_THREAD_"
    }
}
