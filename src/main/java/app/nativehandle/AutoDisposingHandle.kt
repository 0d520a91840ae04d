package app.nativehandle

import android.os.Handler

/**
 * Object holding native reference with auto-disposing after `timeoutMillis`.
 */
abstract class AutoDisposingHandle {

    companion object {
        private const val DISPOSE_DELAY_MILLIS = 5_000L
    }

    /**
     * Each disposing handler should delay been disposed after not using within this timeout.
     */
    val timeoutMillis = DISPOSE_DELAY_MILLIS

    protected var handle = 0L

    /**
     * Implement your object creation here.
     */
    protected abstract fun ctor(): Long

    /**
     * Implement your object disposing here.
     */
    protected abstract fun dtor(nativeHandle: Long)

    /**
     * Hook to run any customization to the handle once it is constructed.
     */
    protected open fun configureNative(nativeHandle: Long) { }

    /**
     * The delayed release runs on the main thread, but it still takes the lock on this.
     */
    private val mainHandler by lazy { MainHandlerFactory() }

    // Cache runnable.
    private val disposeTask by lazy { Runnable { release() } }

    /**
     * Could be called on any thread to run any computing on native side.
     */
    fun <T : Any?> runDisposing(recognizeFunc: (nativeHandle: Long) -> T): T = synchronized(this) {
        // Removing the pending release restarts the idle timer. The handle then lives
        // timeoutMillis after its last use, not after its first.
        mainHandler.removeCallbacks(disposeTask)
        // A value of 0 means no native object exists. A new one is created here and configured
        // once.
        if (handle == 0L) {
            handle = ctor()
            configureNative(handle)
        }

        // If recognizeFunc throws, the release is still posted, so the handle is freed after
        // timeoutMillis.
        val result = try {
            recognizeFunc(handle)
        } finally {
            // Postpone any object disposing.
            mainHandler.postDelayed(disposeTask, timeoutMillis)
        }
        result
    }

    /**
     * Releases the native handle, if one is held.
     */
    protected fun release() = synchronized(this) {
        // Zeroing the handle after dtor makes later calls do nothing, including the one from
        // finalize.
        if (handle != 0L) {
            dtor(handle)
            handle = 0L
        }
    }

    /**
     * Security net
     */
    protected fun finalize() {
        release()
    }
}
