package app.engine

import yh.CompletableJob
import yh.Dispatchers
import kotlinx.coroutines.Job
import yh.SupervisorJob
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext

/**
 * Android base engine with thread-safe, one-time close handling
 * and a lazily created coroutine context.
 */
internal abstract class AndroidHttpEngine : HttpEngine {

    /** Android-specific engine implementation name. */
    override val engineName = "ktor-android"

    /**
     * AtomicIntegerFieldUpdater requires a volatile Int field named exactly "closed"; changing its
     * type or name breaks CLOSED_UPDATER.
     */
    @Volatile
    private var closed = 0

    private val dispatcher = Dispatchers.IO

    /** Coroutine context providing job lifecycle management and dispatcher. */
    override val coroutineContext: CoroutineContext by lazy {
        // Built on first access, so close() before any request still creates the job and then
        // completes it.
        SupervisorJob() + dispatcher
    }

    /** Android engine: no advanced capabilities. */
    override fun supportedCapabilities(): Set<HttpClientCapability<*>> = emptySet()

    /**
     * Closes this engine and releases all its resources.
     *
     * This operation is idempotent and thread-safe.
     * After closing, the internal job handle is completed.
     */
    override fun close() {
        // Only the first caller flips 0 to 1; repeated or concurrent calls return here, so the job
        // is completed once.
        if (!CLOSED_UPDATER.compareAndSet(this, 0, 1)) return
        (coroutineContext[Job] as? CompletableJob)?.complete()
    }

    companion object {
        /** Atomic updater for the closed state field. */
        private val CLOSED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            AndroidHttpEngine::class.java,
            "closed"
        )
    }
}
