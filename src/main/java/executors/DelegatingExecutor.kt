package executors

import java.util.concurrent.Executor

/**
 * Executor chosen by [kind]: 0 hands each task straight to [delegate].
 */
class DelegatingExecutor(val delegate: Executor, val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        when (kind) {
            0 -> delegate.execute(command)
            else -> throw IllegalArgumentException("Unknown executor kind $kind")
        }
    }
}
