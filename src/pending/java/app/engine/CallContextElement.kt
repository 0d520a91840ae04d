package app.engine

import app.media.codec.MultiModeAdapter
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element that carries the [CoroutineContext] of the current call.
 *
 * @param callContext the call-specific coroutine context.
 */
internal class CallContextElement(val callContext: CoroutineContext) : CoroutineContext.Element {

    /**
     * Combining contexts replaces any element under the same KEY, so a context holds only one
     * CallContextElement.
     */
    override val key: CoroutineContext.Key<*>
        get() = KEY

    companion object {
        /** Coroutine context key for retrieving the associated [CallContextElement]. */
        val KEY: MultiModeAdapter = MultiModeAdapter(27)
    }
}
