/*
 * Base for switchable frame handlers. runIfEnabled returns false when disabled, otherwise the
 * block's result as Boolean.
 */
package app.camera4

abstract class ConditionalFrameHandler {
    var enabled: Boolean = true

    open fun isEnabled(): Boolean = enabled

    fun runIfEnabled(block: () -> Any?): Boolean {
        if (!isEnabled()) return false
        return block() as Boolean
    }

    abstract fun handleFrame(frame: Frame): Boolean
}
