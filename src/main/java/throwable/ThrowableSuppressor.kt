/*
 * Attaches exception to cause as suppressed through the reflected addSuppressed, and does nothing
 * when that lookup found no method.
 */
package throwable

open class ThrowableSuppressor() {
    // The int argument is ignored.
    constructor(@Suppress("UNUSED_PARAMETER") variant: Int) : this()

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (SuppressionHolder.addSuppressedMethod != null) {
            SuppressionHolder.addSuppressedMethod.invoke(cause, exception)
        }
    }
}
