/*
 * Disposes the held handle whenever invoked; both kind branches do the same, and the throwable is
 * ignored.
 */
package app.engine

import yh.DisposableHandle

class DisposeHandleCallback(
    private val handle: DisposableHandle,
    private val kind: Int
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        when (kind) {
            0 -> {
                handle.dispose()
            }
            else -> {
                handle.dispose()
            }
        }
    }
}
