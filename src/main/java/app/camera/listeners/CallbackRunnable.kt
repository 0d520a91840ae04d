/*
 * Runs the stored callback when executed, whatever value kind holds.
 */
package app.camera.listeners

class CallbackRunnable(
    val kind: Int,
    val callback: () -> Unit,
) : Runnable {

    override fun run() = when (kind) {
        0 -> callback.invoke()
        1 -> callback.invoke()
        else -> callback.invoke()
    }
}
