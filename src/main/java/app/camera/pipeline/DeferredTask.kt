package app.camera.pipeline

import app.mvi.Store2

/**
 * Runnable whose [kind] selects the work: 23 hands the last state that [target] (a [Store2])
 * published to every listener in [argument], a snapshot of its listeners.
 */
class DeferredTask(val argument: Any?, val kind: Int, val target: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            23 -> {
                val state = (target as Store2<*>).lastState
                for (listener in argument as List<*>) {
                    (listener as (Any?) -> Unit).invoke(state)
                }
            }
            else -> throw IllegalArgumentException("Unknown task kind $kind")
        }
    }
}
