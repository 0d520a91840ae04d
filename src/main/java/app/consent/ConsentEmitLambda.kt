/*
 * Scope parameter goes unused; every call sends a single Unit through the owner's flow.
 */
package app.consent

import kotlinx.coroutines.CoroutineScope

/**
 * Emits a signal to [StorageEvents.signals].
 */
class ConsentEmitLambda(private val owner: StorageEvents) : suspend (CoroutineScope) -> Unit {
     override suspend operator fun invoke(scope: CoroutineScope) {
        owner.signals.emit(Unit)
    }
}
