/*
 * Runs the effect source's execute, switching context only for a non-empty context;
 * EmptyCoroutineContext keeps the caller's context.
 */
package app.store

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

suspend fun EffectLaunchBlock(coroutineContext: CoroutineContext, effects: EffectSource<*>) {
    if (coroutineContext == EmptyCoroutineContext) {
        effects.execute()
    } else {
        withContext(coroutineContext) {
            effects.execute()
        }
    }
}
