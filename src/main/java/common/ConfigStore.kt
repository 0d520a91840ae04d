package common

import app.concurrency.MainThreadExecutor
import java.util.concurrent.Executor

/**
 * Executor chosen by [kind]: 1 posts each task to the main looper of the [MainThreadExecutor]
 * in [target].
 */
class ConfigStore(val target: Any, val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        when (kind) {
            1 -> (target as MainThreadExecutor).mainHandler.post(command)
            else -> throw IllegalArgumentException("Unknown executor kind $kind")
        }
    }
}
